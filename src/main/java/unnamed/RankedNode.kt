package unnamed

internal abstract class RankedNode {
    abstract val node: Node<*>?

    // True when both nodes are set and this node's rank is lower than the other's
    fun isBefore(other: RankedNode): Boolean {
        // If either node is unset, the result is false both ways, so the pair is never ordered.
        val thisNode = this.node ?: return false
        val otherNode = other.node ?: return false
        return thisNode.rank() < otherNode.rank()
    }

    override fun toString(): String = "${className}@${hexHash}"

    abstract fun process(value: Any?): Any?
}
