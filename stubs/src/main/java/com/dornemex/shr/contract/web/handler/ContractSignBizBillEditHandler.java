// Stand-in for the platform's edit handler of the contract signing bill page.
package com.dornemex.shr.contract.web.handler;

import com.dornemex.shr.base.syssetting.web.handler.EditHandler;

public class ContractSignBizBillEditHandler extends EditHandler {
}
