// Stand-in for the platform's edit handler of the overtime bill for several people.
package com.dornemex.shr.ats.web.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class AtsOverTimeBillBatchEditHandler extends AtsOverTimeBillEditHandler {
	@Override
	public void submitEffectAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, BOSException {
		try {
			super.submitEffectAction(request, response, modelMap);
		} catch (EASBizException | SQLException e) {
			throw new SHRWebException(e);
		}
	}
}
