package com.cynodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item wire format: what SKControl.SetItem writes comes back through its GetItem reader. */
@RunWith(RobolectricTestRunner.class)
public class SKControlTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void anItemReadsBackFieldByFieldAsWritten() {
		SKCtrlItem item = new SKCtrlItem();
		item.setAtmID(7);
		item.setIsDelete(true);
		item.setIsRemote(false);
		item.setIsUpLoaded(true);
		item.setAtmFilePath("/sdcard/a/b.png");
		item.setAtmFileName("b.png");
		item.setText("第一行 row");
		item.setDataLength(4096);
		// a list control of the order form (the products combo)
		assertEquals(0, SKControl.SetItem(10023, -1, item));
		assertEquals(1, SKControl.GetItemCount(10023));

		SKCtrlItem back = SKControl.GetItem(10023, 0);
		assertEquals(7, back.getAtmID());
		assertTrue(back.isIsDelete());
		assertEquals(false, back.isIsRemote());
		assertTrue(back.isIsUpLoaded());
		assertEquals(0, back.getItemIndex());
		assertEquals("第一行 row", back.getText());
		assertEquals("/sdcard/a/b.png", back.getAtmFilePath());
		assertEquals("b.png", back.getAtmFileName());
		assertEquals(4096, back.getDataLength());
		assertNull(SKControl.GetItem(10023, 1));
	}
}
