// Stand-in for the platform's compulsory rules of HR affairs: the enabled rows of T_HR_SHRCheckRule for the
// action type; a rule is broken by a person for whom its query (FCheckSql, the person's id as its parameter)
// finds a row.
package com.dornemex.eas.hr.base.check;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.hr.base.SHRCheckRuleInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SHRAffairActionCheckTool {
	@SuppressWarnings("unchecked")
	public static CheckResultInfo checkCompulsoryRule(Context ctx, PersonInfo person, int actionType) throws BOSException {
		CheckResultInfo result = new CheckResultInfo();
		List<SHRCheckRuleInfo> rules = new EntityTable<>(ctx, "T_HR_SHRCheckRule", SHRCheckRuleInfo::new)
				.collection("where actionType = ? and enabled = 1", new Object[] { actionType }, new ArrayList<>());
		try {
			for (SHRCheckRuleInfo rule : rules) {
				if (DbUtil.executeQuery(ctx, rule.getString("checkSql"), new Object[] { person.getId().toString() }).next()) {
					result.getErrorMsgRuleList().add(rule);
				}
			}
		} catch (SQLException e) {
			throw new BOSException(e);
		}
		return result;
	}
}
