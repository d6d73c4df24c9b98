// Stand-in for the platform's reading of import schemes: the structure configs of a scheme are rows of
// T_BC_StructureConfig (FSchemeNumber, FNumber the client number, FIsMain for the main entity, FParentID) with
// their filter columns in T_BC_StructureConfigFilterColumn.
package com.dornemex.eas.hr.base.app.filter;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.host.EntityTable;
import com.dornemex.shr.baseconfig.QueryConfigFieldInfo;
import com.dornemex.shr.baseconfig.StructureConfigFilterColumnCollection;
import com.dornemex.shr.baseconfig.StructureConfigFilterColumnInfo;
import com.dornemex.shr.baseconfig.StructureConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class StructureConfigConvertHelper {
	public static StructureConfigInfo getMain(Context ctx, String scheme) throws BOSException {
		return load(ctx, "where schemeNumber = ? and isMain = 1", new Object[] { scheme });
	}

	/** The query field of a key "config.property": the scheme's config whose client number is the first part. */
	public static QueryConfigFieldInfo getQueryFieldByKey(Context ctx, String scheme, String key) throws BOSException {
		String[] parts = key.split("\\.");
		StructureConfigInfo config = parts.length < 2 ? null : getStructureConfigByNumber(ctx, parts[0], scheme);
		return config == null ? null : new QueryConfigFieldInfo(config);
	}

	public static StructureConfigInfo getStructureConfigByID(Context ctx, String id, String scheme) throws BOSException {
		return load(ctx, "where id = ? and schemeNumber = ?", new Object[] { id, scheme });
	}

	public static StructureConfigInfo getStructureConfigByNumber(Context ctx, String number, String scheme) throws BOSException {
		return load(ctx, "where lower(number) = lower(?) and schemeNumber = ?", new Object[] { number, scheme });
	}

	private static StructureConfigInfo load(Context ctx, String oql, Object[] params) throws BOSException {
		List<StructureConfigInfo> found = new EntityTable<>(ctx, "T_BC_StructureConfig", StructureConfigInfo::new).collection(oql, params,
				new ArrayList<>());
		if (found.isEmpty()) {
			return null;
		}
		StructureConfigInfo config = found.get(0);
		config.put("filterColumn", new EntityTable<>(ctx, "T_BC_StructureConfigFilterColumn", StructureConfigFilterColumnInfo::new)
				.collection("where structureConfig = ?", new Object[] { config.getString("id") }, new StructureConfigFilterColumnCollection()));
		if (config.getString("parentID") != null) {
			config.put("parent", load(ctx, "where id = ?", new Object[] { config.getString("parentID") }));
		}
		return config;
	}
}
