/*
 * Checks how a log message is parsed from and written to its XML line form and its JSON form, and
 * how its time is held both as text and as milliseconds. Round trips compare what a message read
 * back writes with what the original wrote. Edge cases cover a missing machine, lines that cannot
 * be parsed, a non-numeric code and a Windows file path inside the text.
 */
package com.esri.arcgis.discovery.logging.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.util.IPUtil;

import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;

class LogMessageTest {

	private static final String LINE = "<Msg time=\"2024-03-05T14:02:11,307\" type=\"SEVERE\" code=\"9003\""
			+ " target=\"Maps/Parcels.MapServer\" methodName=\"MapServer.construct\" machine=\"gis1.example.com\""
			+ " process=\"4120\" thread=\"12\" user=\"admin\" elapsed=\"0.012\" requestID=\"a1b2\">Instance failed</Msg>";

	@Test
	void logLineIsReadAndWrittenBack() {
		LogMessage m = LogMessage.fromString(LINE);
		assertEquals("2024-03-05T14:02:11,307", m.getTime());
		assertEquals(Level.SEVERE, m.getLevel());
		assertEquals(9003, m.getCode());
		assertEquals("Maps/Parcels.MapServer", m.getSource());
		assertEquals("MapServer.construct", m.getMethodName());
		// The machine name is stored in upper case.
		assertEquals("GIS1.EXAMPLE.COM", m.getMachine());
		assertEquals("4120", m.getProcess());
		assertEquals("12", m.getThread());
		assertEquals("admin", m.getUser());
		assertEquals("0.012", m.getElapsed());
		assertEquals("a1b2", m.getRequestID());
		assertEquals("Instance failed", m.getMessage());

		m.setMessage("a < b & c > d");
		String written = m.toString();
		// A written line uses the attribute name source in place of target, a fixed attribute
		// order, escaped &, < and > in the text, and a trailing newline.
		assertEquals("<Msg time=\"2024-03-05T14:02:11,307\" type=\"SEVERE\" code=\"9003\" source=\"Maps/Parcels.MapServer\""
				+ " process=\"4120\" thread=\"12\" methodName=\"MapServer.construct\" machine=\"GIS1.EXAMPLE.COM\""
				+ " user=\"admin\" elapsed=\"0.012\" requestID=\"a1b2\">a &lt; b &amp; c &gt; d</Msg>\n", written);
		LogMessage back = LogMessage.fromString(written);
		assertEquals(m.getSource(), back.getSource());
		assertEquals(m.getTime(), back.getTime());
		// Reading the line back does not unescape, so the entities stay in the message.
		assertEquals("a &lt; b &amp; c &gt; d", back.getMessage());
	}

	@Test
	void lineWithoutMachineGetsThisHostAndBadLinesGiveNull() throws Exception {
		LogMessage m = LogMessage.fromString("<Msg time=\"2024-03-05T14:02:11,307\" type=\"fine\" code=\"1\">x</Msg>");
		// A lower-case type still maps to its level.
		assertEquals(Level.FINE, m.getLevel());
		// With no machine attribute, the local host's fully qualified name is used, upper-cased.
		assertEquals(IPUtil.getFQLocalHost().toUpperCase(java.util.Locale.ROOT), m.getMachine());
		assertNull(LogMessage.fromString("not a message"));
		assertNull(LogMessage.fromString(null));
	}

	@Test
	void jsonFormIsWrittenAndReadBack() {
		LogMessage m = LogMessage.fromString(LINE);
		JSONObject json = LogMessage.toJSON(m);
		// The JSON time is the message's milliseconds, not its text.
		assertEquals(m.getMillis(), json.getLong("time"));
		assertEquals("SEVERE", json.getString("type"));
		assertEquals("Maps/Parcels.MapServer", json.getString("source"));

		LogMessage back = LogMessage.fromJSON(json);
		assertEquals(m.toString(), back.toString());

		JSONArray list = new JSONArray();
		list.put(LogMessage.toJSON(m));
		json.put("code", "not a number");
		list.put(json);
		String text = "{\"logMessages\": " + list + "}";
		List<LogMessage> messages = LogMessage.fromJSONArray(new JSONObject(text).optJSONArray("logMessages"));
		assertEquals(2, messages.size());
		assertEquals(9003, messages.get(0).getCode());
		// The entry whose code is not a number is still read, and it gets code 9999.
		assertEquals(9999, messages.get(1).getCode());
	}

	@Test
	void timeIsTextAndMilliseconds() {
		LogMessage m = new LogMessage(0);
		m.setTime("2024-03-05T14:02:11");
		long millis = m.getMillis();
		// Text without milliseconds is read as if it ended in ",000".
		assertEquals(LogMessage.timeFromFormattedString("2024-03-05T14:02:11,000"), millis);
		m.setMillis(millis + 5);
		assertEquals("2024-03-05T14:02:11,005", m.getTime());
		assertEquals("2024-03-05T14:02:11,005", new LogMessage(millis + 5).getTime());
		// Text that does not fit the date pattern gives 0 milliseconds rather than an error.
		assertEquals(0, LogMessage.timeFromFormattedString("yesterday"));
		assertFalse(LogMessage.DATE_PATTERN.matcher("yesterday").matches());
	}

	@Test
	void firstWindowsPathIsShownWithThisMachinesSeparators() {
		LogMessage m = new LogMessage();
		m.setMessage("Cannot open C:\\arcgisserver\\directories\\cache. Retrying.");
		// Where the separator is '/', each backslash of the path becomes a forward slash; where it
		// is a backslash, the text is unchanged.
		String expected = File.separatorChar == '\\' ? m.getMessage()
				: "Cannot open C:/arcgisserver/directories/cache. Retrying.";
		assertEquals(expected, m.getMessage());
	}
}
