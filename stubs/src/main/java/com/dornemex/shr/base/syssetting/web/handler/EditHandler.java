// Stand-in for the platform's edit handler, the base of edit pages and their actions.
package com.dornemex.shr.base.syssetting.web.handler;

public class EditHandler {
}
