// Stand-in for the platform's edit page of a person's own batch submission bills ("my submission").
package com.dornemex.shr.compensation.web.handler.integrate;

public class BatchSubmitShemeBillMySubmissionEditHandler extends BatchSubmitShemeBillEditHandler {
}
