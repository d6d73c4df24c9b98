/*
 * Checks the configuration lookup handler: an enabled item answers with its name and the address
 * stored in parameter shrEnvironmentIP. Blank, disabled or unknown numbers get an error naming the
 * number.
 */
package com.dornemex.customer.util.handler;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.host.HostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigurationHandlerTest extends HostTestSupport {
	private static final String HANDLER = ConfigurationHandler.class.getName();

	/**
	 * Runs once for the class, deleting before inserting so exactly one shrEnvironmentIP row holds
	 * the expected address.
	 */
	@BeforeClass
	public static void address() throws Exception {
		sql("delete from T_BAS_Param where FNumber = 'shrEnvironmentIP'");
		sql("insert into T_BAS_Param (FID, FNumber, FValue) values (?, 'shrEnvironmentIP', 'http://localhost:8080')", id());
	}

	/**
	 * Inserts an ExportTool item under a random eight-character number; FState 1 makes it findable
	 * and 0 hides it, as the tests show.
	 */
	private static String item(int state) throws Exception {
		String number = id().substring(0, 8);
		sql("insert into T_HR_SHRRsvItem0 (FID, FNumber, FName_l2, FState) values (?, ?, 'ExportTool', ?)", id(), number, state);
		return number;
	}

	@Test
	public void enabledItemGivesItsNameAndTheServerAddress() throws Exception {
		String answer = dynamic(HANDLER, "getCustomerConfig", "fnumber", item(1));
		// The first three characters are the status code; JSON starts after the following space.
		assertEquals("200", answer.substring(0, 3));
		JSONObject json = JSON.parseObject(answer.substring(4));
		assertEquals("ExportTool", json.getString("name"));
		assertEquals("http://localhost:8080", json.getString("ip"));
	}

	@Test
	public void blankDisabledOrUnknownNumbersAreRefused() throws Exception {
		assertEquals("500 {\"error\":\"The parameter cannot be null !\"}", dynamic(HANDLER, "getCustomerConfig", "fnumber", " "));
		String disabled = item(0);
		assertEquals("500 {\"error\":\"No configuration item with code " + disabled + " found !\"}",
				dynamic(HANDLER, "getCustomerConfig", "fnumber", disabled));
		assertEquals("500 {\"error\":\"No configuration item with code nobody found !\"}",
				dynamic(HANDLER, "getCustomerConfig", "fnumber", "nobody"));
	}
}
