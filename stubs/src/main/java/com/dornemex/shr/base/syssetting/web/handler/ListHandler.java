// Stand-in for the platform's list handler, the base of list pages and their actions.
package com.dornemex.shr.base.syssetting.web.handler;

public class ListHandler {
}
