// Stand-in for the library's tree node.
package nodes;

public final class TreeNode {
}
