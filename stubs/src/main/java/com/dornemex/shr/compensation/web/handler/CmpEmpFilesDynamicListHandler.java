// Stand-in for the platform's list of compensation files: the list grid of its base on the entity of the page's
// view, whose default filter starts empty for the pages that add to it.
package com.dornemex.shr.compensation.web.handler;

import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CmpEmpFilesDynamicListHandler extends ListHandler {
	@Override
	protected FilterInfo getDefaultFilter(HttpServletRequest request, HttpServletResponse response) throws SHRWebException {
		return new FilterInfo();
	}
}
