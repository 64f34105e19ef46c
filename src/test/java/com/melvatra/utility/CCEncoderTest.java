package com.melvatra.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CCEncoderTest {

	/** 123456 written upright; then the same code turned by 90, 180 and 270 degrees. */
	public static final String UPRIGHT = "0110132302100012230123011230123001230123301230122333321311023222";
	private static final String[] ROTATED = {
			"1230120013012321031230112323010033301201220123032112301223230123",
			"2223201131233332210321033210321003210321103210322100012032310110",
			"3210323221032112303210221021033300103232110321301232103100210321" };

	@Test
	public void decodesUprightAndRotatedCodes() {
		assertEquals("123456", CCEncoder.ParseByString(UPRIGHT));
		for (String rotated : ROTATED) {
			assertEquals("123456", CCEncoder.ParseByString(rotated));
		}
	}

	@Test
	public void givesZeroForAnyOtherGrid() {
		// a forward digit that the reverse read disagrees with
		assertEquals("0", CCEncoder.ParseByString(UPRIGHT.substring(0, 3) + "1" + UPRIGHT.substring(4)));
		// length fields 0 and 13
		assertEquals("0", CCEncoder.ParseByString("000" + UPRIGHT.substring(3)));
		assertEquals("0", CCEncoder.ParseByString("031" + UPRIGHT.substring(3)));
		// no corner markers, and too short
		assertEquals("0", CCEncoder.ParseByString(UPRIGHT.replace('3', '0')));
		assertEquals("0", CCEncoder.ParseByString(UPRIGHT.substring(1)));
	}
}
