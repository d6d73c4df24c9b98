// Stand-in for the platform's employee helpers: the constellation and Chinese zodiac of a birthday, as the rows
// of T_HR_BDConstellation and T_HR_BDZodiac of that (English) name.
package com.dornemex.eas.hr.emp.app.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.hr.base.ConstellationInfo;
import com.dornemex.eas.hr.base.ZodiacInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.util.DateTimeUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMPhelper {
	private static final String[] CONSTELLATIONS = { "Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo",
			"Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn" };
	private static final int[] CONSTELLATION_STARTS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] ZODIACS = { "Monkey", "Rooster", "Dog", "Pig", "Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake", "Horse",
			"Goat" };

	/** The birthday's constellation and zodiac names, with the ids of the rows of those names where they exist. */
	public static Map<String, String> getConZocByBirthDay(Context ctx, Date birthday) throws BOSException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(birthday);
		int month = calendar.get(Calendar.MONTH);
		Map<String, String> result = new HashMap<>();
		put(ctx, result, "constellation", "T_HR_BDConstellation",
				CONSTELLATIONS[calendar.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_STARTS[month] ? month : month + 1]);
		put(ctx, result, "zodiac", "T_HR_BDZodiac", ZODIACS[calendar.get(Calendar.YEAR) % 12]);
		return result;
	}

	public static Map<String, String> getConZocByBirthDay(Context ctx, String birthday) throws ParseException, BOSException {
		return getConZocByBirthDay(ctx, DateTimeUtils.parseDate(birthday));
	}

	public static ConstellationInfo getConstellationByName(Context ctx, String name) throws BOSException {
		List<ConstellationInfo> found = new EntityTable<>(ctx, "T_HR_BDConstellation", ConstellationInfo::new).collection("where name = ?",
				new Object[] { name }, new ArrayList<>());
		return found.isEmpty() ? new ConstellationInfo() : found.get(0);
	}

	public static ZodiacInfo getZodiacByName(Context ctx, String name) throws BOSException {
		List<ZodiacInfo> found = new EntityTable<>(ctx, "T_HR_BDZodiac", ZodiacInfo::new).collection("where name = ?", new Object[] { name },
				new ArrayList<>());
		return found.isEmpty() ? new ZodiacInfo() : found.get(0);
	}

	private static void put(Context ctx, Map<String, String> result, String key, String table, String name) throws BOSException {
		result.put(key, name);
		IRowSet rs = DbUtil.executeQuery(ctx, "select FID from " + table + " where FName_L2 = ?", new Object[] { name });
		try {
			if (rs.next()) {
				result.put(key + "Id", rs.getString("FID"));
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}
}
