/*
 * Builds the org tree from the engine's replies and checks its shape. A company root holds
 * departments, each carrying a team id. Employees sit under the departments, each with an id as
 * its value.
 */
package com.sk.org;

import static org.junit.Assert.assertEquals;

import com.sk.common.TreeNode;
import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The wire format as the org reader parses the engine's replies. */
@RunWith(RobolectricTestRunner.class)
public class SKOrgTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void orgTreeReadsDepartmentsAndEmployeesFromTheEngine() {
		List<TreeNode> tree = SKOrg.BuildOrgTree();
		TreeNode top = tree.get(0);
		assertEquals("Demo Company", top.getText());
		TreeNode sales = top.getChildren().get(0);
		assertEquals("Sales", sales.getText());
		assertEquals(TreeNode.TYPE_DEPART, sales.getNodeType());
		assertEquals("team-sales", sales.getTid());
		assertEquals("Alice", sales.getChildren().get(0).getText());
		assertEquals("101", sales.getChildren().get(0).getValue());
		assertEquals(TreeNode.TYPE_USER, sales.getChildren().get(0).getNodeType());
		assertEquals("Bob", sales.getChildren().get(1).getText());
		// A second department is read with its own employees, so the tree holds more than one
		// branch.
		assertEquals("Carol", top.getChildren().get(1).getChildren().get(0).getText());
	}
}
