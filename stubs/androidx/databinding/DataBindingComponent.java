// Stand-in for androidx.databinding (data-binding runtime, not served here): the component
// handed to generated bindings. The app's layouts use no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
