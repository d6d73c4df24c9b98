// Stand-in for the platform's edit handler of the fill-sign card for several people.
package com.dornemex.shr.ats.web.handler;

public class FillSignCardBatchNewEditHandler extends FillSignCardEditHandler {
}
