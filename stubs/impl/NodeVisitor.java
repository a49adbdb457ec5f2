// Stand-in for the library's node visitor: the app hands it in.
package impl;

import nodes.TreeNode;

public interface NodeVisitor {
   void visit(TreeNode node);
}
