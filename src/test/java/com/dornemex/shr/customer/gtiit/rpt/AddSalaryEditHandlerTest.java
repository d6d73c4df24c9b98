/*
 * Tests the save method of AddSalaryEditHandler through dynamic(), whose answer is a status code
 * followed by a JSON body, e.g. "200 {...}". The tests cut off the first four characters to parse
 * the body. save() gives every call a fresh pay code, so repeat calls differ only in the
 * identifier. The cases are a new save, an identifier already used or reserved, and a saved item
 * resaved with its own identifier.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dornemex.host.Db;
import com.dornemex.host.HostTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class AddSalaryEditHandlerTest extends HostTestSupport {
	private static final String HANDLER = AddSalaryEditHandler.class.getName();
	private static final String VIEW = "com.dornemex.eas.custom.salary.app.AddSalaryproject.form";

	/** Saves an add-on item of a pay code that no pay item has, so that no report picks it up. */
	private static String save(String identifier) throws Exception {
		// payCode is "ADD" plus six characters of a fresh id; ischarct is "2".
		return dynamic(HANDLER, "save", "uipk", VIEW, "model",
				"{\"payCode\":\"ADD" + id().substring(0, 6) + "\",\"depidentifying\":\"" + identifier + "\",\"ischarct\":\"2\"}");
	}

	@Test
	public void aNewAddOnItemIsSaved() throws Exception {
		String identifier = "Item" + id().substring(0, 8);
		String answer = save(identifier);
		assertTrue(answer, answer.startsWith("200 "));
		try (Connection conn = Db.connect();
				PreparedStatement ps = conn.prepareStatement("select CFDepIdentifying, CFIscharct from CT_CUS_AddSalaryproject where FID = ?")) {
			// substring(4) skips "200 " so the body parses as JSON holding the saved id.
			ps.setString(1, JSON.parseObject(answer.substring(4)).getString("id"));
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(identifier + " 2", rs.getString(1) + " " + rs.getString(2));
		}
	}

	@Test
	public void anIdentifierAlreadyUsedOrReservedInAnyCaseIsRefused() throws Exception {
		String identifier = "Item" + id().substring(0, 8);
		assertTrue(save(identifier).startsWith("200 "));
		// The second save of the same identifier is refused.
		assertEquals("500 {\"error\":\"The dep identifier already exists in the document\"}", save(identifier));
		// "GROSSWAGE" and "rent" are refused as reserved in both upper and lower case.
		assertEquals("500 {\"error\":\"The field identifier already exists in dep\"}", save("GROSSWAGE"));
		assertEquals("500 {\"error\":\"The field identifier already exists in dep\"}", save("rent"));
	}
	@Test
	public void anItemSavedAgainWithItsOwnIdentifierIsKept() throws Exception {
		String identifier = "Item" + id().substring(0, 8);
		String item = JSON.parseObject(save(identifier).substring(4)).getString("id");
		// Resaving the same id with its own identifier passes the duplicate check, and the answer
		// echoes the id.
		String answer = dynamic(HANDLER, "save", "uipk", VIEW, "model",
				"{\"id\":\"" + item + "\",\"payCode\":\"ADD1\",\"depidentifying\":\"" + identifier + "\",\"ischarct\":\"1\"}");
		assertEquals("200 {\"id\":\"" + item + "\"}", answer);
	}
}
