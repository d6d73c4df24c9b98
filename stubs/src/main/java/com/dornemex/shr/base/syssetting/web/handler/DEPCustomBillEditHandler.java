// Stand-in for the platform's edit handler of custom bills: the edit workflow of its base, on the entity that
// the page's UI view names.
package com.dornemex.shr.base.syssetting.web.handler;

public class DEPCustomBillEditHandler extends EditHandler {
}
