/*
 * Checks the pre-entry degree multi-row handler against the degrees stored for a talent.
 * isHighest's flag is true only while no degree is marked highest. checkDiploma reports whether a
 * degree already has the given diploma modality, leaving out the row named by fid. addNew marks a
 * new row single while the talent has no degree, and highest while none is highest.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;

import org.junit.Test;

/** EMP-10: a pre-entry person's degrees on the multi-row page. */
public class PEDegreeMultiRowHandlerExTest extends HostTestSupport {
	private static final String HANDLER = PEDegreeMultiRowHandlerEx.class.getName();

	private static String degree(String talent, String modality, int highest) throws Exception {
		String id = id();
		sql("insert into T_HR_PEPersonDegree (FID, FTalentID, FDiplomaModality, FIsHighest) values (?, ?, ?, ?)", id, talent, modality, highest);
		return id;
	}

	@Test
	public void highestAndDiplomaAnswerFromTheStoredDegrees() throws Exception {
		String talent = id(), modality = id(), own = degree(talent, modality, 0);
		// The only degree is not marked highest, so the flag is true.
		assertEquals("200 {\"flag\":true}", dynamic(HANDLER, "isHighest", "talentId", talent));
		assertEquals("200 {\"isDiplomaModality\":true}", dynamic(HANDLER, "checkDiploma", "talentId", talent, "diplomaModality", modality));
		// With fid naming the very row that holds the modality, no other row has it, so the answer
		// is false.
		assertEquals("200 {\"isDiplomaModality\":false}",
				dynamic(HANDLER, "checkDiploma", "talentId", talent, "diplomaModality", modality, "fid", own));
		degree(talent, id(), 1);
		assertEquals("200 {\"flag\":false}", dynamic(HANDLER, "isHighest", "talentId", talent));
	}

	@Test
	public void aNewRowIsSingleAndHighestOnlyWhileThePersonHasNone() throws Exception {
		String talent = id();
		assertEquals("200 {\"isHighest\":true,\"isSingle\":true}", dynamic(HANDLER, "addNew", "relatedFieldId", talent));
		degree(talent, id(), 0);
		assertEquals("200 {\"isHighest\":true}", dynamic(HANDLER, "addNew", "relatedFieldId", talent));
		degree(talent, id(), 1);
		assertEquals("200 {}", dynamic(HANDLER, "addNew", "relatedFieldId", talent));
	}
}
