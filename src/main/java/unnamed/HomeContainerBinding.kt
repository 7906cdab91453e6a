package unnamed

/** HomeContainerFragment's name for the binding of layout/fragment_home_container.xml. */
typealias HomeContainerBinding = FragmentHomeContainerBinding
