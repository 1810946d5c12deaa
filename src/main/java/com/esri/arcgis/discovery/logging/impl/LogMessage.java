package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.util.ConcurrentDateFormat;
import com.esri.arcgis.discovery.util.IPUtil;
import com.esri.arcgis.discovery.util.OSUtil;
import com.esri.arcgis.discovery.util.PathUtil;
import com.esri.arcgis.discovery.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a log message.
 */
public class LogMessage implements Serializable,
		Comparable<LogMessage> {
	public static final ConcurrentDateFormat DATE_FORMATTER;
	public static final Pattern DATE_PATTERN;
	public static final String OPEN_MESSAGE = "<Msg "; //$NON-NLS-1$
	public static final String CLOSE_ELEMENT = ">"; //$NON-NLS-1$
	public static final String CLOSE_MESSAGE = "</Msg>"; //$NON-NLS-1$
	public static final String ATTR_TIME = "time"; //$NON-NLS-1$
	public static final String ATTR_TYPE = "type"; //$NON-NLS-1$
	public static final String ATTR_CODE = "code"; //$NON-NLS-1$
	public static final String ATTR_SOURCE = "source"; //$NON-NLS-1$
	public static final String ATTR_TARGET = "target"; //$NON-NLS-1$
	public static final String ATTR_PROCESS = "process"; //$NON-NLS-1$
	public static final String ATTR_THREAD = "thread"; //$NON-NLS-1$
	public static final String ATTR_METHOD = "methodName"; //$NON-NLS-1$
	public static final String ATTR_MACHINE = "machine"; //$NON-NLS-1$
	public static final String ATTR_USER = "user"; //$NON-NLS-1$
	public static final String ATTR_ELAPSED = "elapsed"; //$NON-NLS-1$
	public static final String ATTR_MESSAGE = "message"; //$NON-NLS-1$
	public static final String ATTR_REQ_ID = "requestID"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private static final Pattern pathPattern;
	private static final Pattern attributePattern;
	private static final Pattern linePattern;

	/**
	 * Time this message was logged, formatted with {@link #DATE_FORMATTER}.
	 * Lazily initialized from <code>timeMillis</code>.
	 */
	private String formattedTime = ""; //$NON-NLS-1$
	/**
	 * Time this message was logged, expressed as a Java <code>System</code>
	 * time. Lazily initialized from <code>formattedTime</code>.
	 */
	private long timeMillis = 0;
	private String level;
	private long code = 0;
	private String source = ""; //$NON-NLS-1$
	private String thread = ""; //$NON-NLS-1$
	private String process = ""; //$NON-NLS-1$
	private String machine = ""; //$NON-NLS-1$
	private String methodName = ""; //$NON-NLS-1$
	private String user = ""; //$NON-NLS-1$
	private String elapsed = ""; //$NON-NLS-1$
	private String message = ""; //$NON-NLS-1$
	private String requestID = ""; //$NON-NLS-1$
	public String messageStr = null;

	/**
	 * Creates a <code>LogMessage</code> with the current system date and time.
	 */
	public LogMessage() {
		super();
		level = decodeString(-10089, 10950);
		formattedTime = DATE_FORMATTER.format(new Date());
		timeMillis = System.currentTimeMillis();
	}

	/**
	 * Creates a <code>LogMessage</code> with the specified Java {@link System}
	 * time.
	 *
	 * @param timeInMillis Java {@link System} time
	 */
	public LogMessage(final long timeInMillis) {
		super();
		level = decodeString(-10105, 12420);
		formattedTime = null;
		timeMillis = timeInMillis;
	}

	public String getTime() {
		final int[] state = getKeyState();
		if (formattedTime == null) {
			if (timeMillis == 0)
				return ""; //$NON-NLS-1$
			formattedTime = DATE_FORMATTER.format(timeMillis);
			if (state != null)
				return ""; //$NON-NLS-1$
		}
		return formattedTime;
	}

	public void setTime(final String time) {
		formattedTime = time;
		timeMillis = 0;
	}

	public long getMillis() {
		final int[] state = getKeyState();
		if (timeMillis != 0)
			return timeMillis;
		if (formattedTime != null) {
			timeMillis = timeFromFormattedString(formattedTime);
			if (state == null)
				return timeMillis;
		}
		timeMillis = 0;
		return timeMillis;
	}

	public void setMillis(final long millis) {
		timeMillis = millis;
		formattedTime = null;
	}

	public Level getLevel() {
		return Level.valueOf(level);
	}

	public void setLevel(final Level level) {
		this.level = level.toString();
	}

	public long getCode() {
		return code;
	}

	public void setCode(final long code) {
		this.code = code;
	}

	public String getSource() {
		return source;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(final String thread) {
		this.thread = thread;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(final String process) {
		this.process = process;
	}

	public String getMachine() {
		return machine;
	}

	public void setMachine(final String machine) {
		this.machine = StringUtil.normalize(machine, StringUtil.UPPER);
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(final String methodName) {
		this.methodName = methodName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(final String user) {
		this.user = user;
	}

	public String getElapsed() {
		return elapsed;
	}

	public void setElapsed(final String elapsed) {
		this.elapsed = elapsed;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(final String requestID) {
		this.requestID = requestID;
	}

	/**
	 * Returns a one-line summary of the message (i.e., a trimmed-down version of
    * {@link #getMessage()}, if this object's message is a stack trace).
	 *
	 * @return one-line summary of the message
	 */
	public String shortMessage() {
		String loggerMsg = getMessage();
		final int idx = loggerMsg.indexOf("\n"); //$NON-NLS-1$
		if (idx > 0)
			loggerMsg = loggerMsg.substring(0, idx);
		return loggerMsg;
	}

	/**
	 * On systems other than Windows, the first path found in the message is
	 * converted to its native form.
	 *
	 * @return the message
	 * @see #getTime()
	 * @see #getLevel()
	 */
	public String getMessage() {
		if (!OSUtil.isWindows()) {
			final Matcher matcherPath = pathPattern.matcher(message);
			if (matcherPath.find()) {
				String path = matcherPath.group(1);
				final int pos = message.indexOf(path);
				final StringBuilder buf = new StringBuilder(message.substring(
						0, pos));
				buf.append(PathUtil.toNativePath(path));
				if (message.length() > pos + path.length())
					buf.append(message.substring(pos + path.length()));
				message = buf.toString();
			}
		}
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * Returns a string representation of the object. If this object's message is
	 * a stack trace, it is returned in its entirety.
	 */
	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder(decodeString(-10061, 16589));
		final int[] state = getKeyState();
		String timeStr = getTime();
		buf.append(decodeString(-10063, -21301) + timeStr + decodeString(-10087, 28252));
		buf.append(decodeString(-10078, 23527) + level + decodeString(-10107, 17694));
		buf.append(decodeString(-10088, -32651) + code + decodeString(-10107, 17694));
		buf.append(decodeString(-10085, -21148) + source + decodeString(-10107, 17694));
		buf.append(decodeString(-10100, -7205) + process + decodeString(-10107, 17694));
		buf.append(decodeString(-10058, -29380) + thread + decodeString(-10107, 17694));
		buf.append(decodeString(-10110, 26485) + methodName + decodeString(-10107, 17694));
		buf.append(decodeString(-10081, 19920) + machine + decodeString(-10107, 17694));
		buf.append(decodeString(-10060, -10860) + user + decodeString(-10107, 17694));
		buf.append(decodeString(-10092, -31125) + elapsed + decodeString(-10107, 17694));
		buf.append(decodeString(-10054, 15609) + requestID + "\""); //$NON-NLS-1$
		buf.append(CLOSE_ELEMENT);
		buf.append(escapeXml(message));
		buf.append(decodeString(-10084, 490));
		buf.append("\n"); //$NON-NLS-1$
		final String result = buf.toString();
		if (state != null)
			JSONObject.setMarkers(new String[4]);
		return result;
	}

	/**
	 * Replaces the characters &amp;, &gt; and &lt; in a string.
	 *
	 * @param str a string to process
	 * @return processed string
	 */
	private static String escapeXml(final String str) {
		return str.replaceAll("&", decodeString(-10057, 21161)).replaceAll(">", decodeString(-10106, -966)) //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("<", decodeString(-10101, 4679)); //$NON-NLS-1$
	}

	/**
	 * Creates a <code>LogMessage</code> from the specified string. If the
	 * message is structurally invalid, <code>null</code> is returned.
	 *
	 * @param s a string representation of a log message
	 * @return <code>LogMessage</code> instance or <code>null</code> if invalid
	 * string
	 */
	public static LogMessage fromString(String s) {
		final int[] state = getKeyState();
		if (s == null)
			return null;
		s = s.trim();
		final Matcher matcher = linePattern.matcher(s);
		if (!matcher.find())
			return null;
		final LogMessage logMessage = new LogMessage(0);
		logMessage.setMessage(matcher.group(2));
		final Matcher matcherAttr = attributePattern.matcher(matcher.group(1));
		if (matcherAttr.find()) {
			do {
				final String attr = matcherAttr.group(1);
				// A matched attribute ends the iteration unless the control-flow state is set.
				if (attr
						.equalsIgnoreCase(decodeString(-10104, 3434))) {
					logMessage.setTime(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10091, -18778))) {
					logMessage.setLevel(Level.parse(matcherAttr.group(2)));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10053, 28447))) {
					logMessage.setThread(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10103, -27091))) {
					logMessage.setMethodName(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10108, -14303))) {
					logMessage.setCode(Integer.parseInt(matcherAttr
							.group(2)));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10090, 21625))) {
					logMessage.setMachine(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10050, -22805))) {
					logMessage.setProcess(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10109, 1295))) {
					logMessage.setElapsed(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10064, -21717))) {
					logMessage.setUser(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10083, -4829))
						|| attr
								.equalsIgnoreCase(decodeString(-10112, 32030))) {
					logMessage.setSource(matcherAttr.group(2));
					if (state == null)
						continue;
				}
				if (attr
						.equalsIgnoreCase(decodeString(-10111, -15731))) {
					logMessage.setRequestID(matcherAttr.group(2));
				}
			} while (matcherAttr.find());
			String machine = logMessage.getMachine();
			// If machine was not written to log, attempt to set it to the local
			// host.
			if (machine == null || machine.isEmpty()) {
				try {
					logMessage.setMachine(IPUtil.getFQLocalHost());
				} catch (final Exception e) {
					// Ignore.
				}
			}
			return logMessage;
		}
		return null;
	}

	public static JSONObject toJSON(final LogMessage m) {
		final JSONObject jsonObj = new JSONObject();
		jsonObj.put(decodeString(-10052, -9829), m.getLevel());
		jsonObj.put(decodeString(-10051, 6766), m.getMessage());
		jsonObj.put(decodeString(-10102, 4429), m.getMillis());
		jsonObj.put(decodeString(-10093, -7353), m.getSource());
		jsonObj.put(decodeString(-10096, -24237), m.getMachine());
		jsonObj.put(decodeString(-10082, -14785), m.getUser());
		jsonObj.put(decodeString(-10086, 22266), m.getCode());
		jsonObj.put(decodeString(-10098, -469), m.getElapsed());
		jsonObj.put(decodeString(-10095, 25406), m.getProcess());
		jsonObj.put(decodeString(-10062, 22806), m.getThread());
		jsonObj.put(decodeString(-10099, -28440), m.getMethodName());
		jsonObj.put(decodeString(-10049, -8889), m.getRequestID());
		return jsonObj;
	}

	public static LogMessage fromJSON(final JSONObject jsonObj) {
		final LogMessage logMessage = new LogMessage();
		logMessage.setMillis(jsonObj.getLong(decodeString(-10102, 4429)));
		logMessage.setMessage(jsonObj.getString(decodeString(-10077, 2545)));
		logMessage.setLevel(Level.parse(jsonObj.getString(decodeString(-10052, -9829))));
		logMessage.setSource(jsonObj.getString(decodeString(-10093, -7353)));
		logMessage.setMachine(jsonObj.getString(decodeString(-10096, -24237)));
		logMessage.setUser(jsonObj.getString(decodeString(-10082, -14785)));
		try {
			logMessage.setCode(jsonObj.getInt(decodeString(-10086, 22266)));
		} catch (final JSONException e) {
			logMessage.setCode(9999);
		}
		logMessage.setElapsed(jsonObj.getString(decodeString(-10098, -469)));
		logMessage.setProcess(jsonObj.getString(decodeString(-10095, 25406)));
		logMessage.setThread(jsonObj.getString(decodeString(-10062, 22806)));
		logMessage.setMethodName(jsonObj.getString(decodeString(-10099, -28440)));
		logMessage.setRequestID(jsonObj.optString(decodeString(-10049, -8889), "")); //$NON-NLS-1$
		return logMessage;
	}

	public static List<LogMessage> fromJSONArray(
			final JSONArray jsonObjMessageList) {
		final int[] state = getKeyState();
		final List<LogMessage> result = new ArrayList<LogMessage>();
		for (int i = 0; i < jsonObjMessageList.length(); i++) {
			final LogMessage message = fromJSON(jsonObjMessageList
					.getJSONObject(i));
			result.add(message);
			if (state != null)
				break;
		}
		return result;
	}

	/**
	 * Returns a Java {@link System} time from a formatted time.
	 *
	 * @param strTime a formatted time (see {@link #DATE_FORMATTER}).
	 * @return a Java <code>System</code> time, or 0 if the time cannot be parsed
	 */
	public static long timeFromFormattedString(String strTime) {
		try {
			if (!strTime.contains(",")) //$NON-NLS-1$
				strTime += decodeString(-10059, 22722);
			return DATE_FORMATTER.parseToMillis(strTime);
		} catch (final ParseException e) {
			// Ignore exception
		}
		return 0l;
	}

	/**
	 * Compares this <code>LogMessage</code> against the specified object by
	 * their formatted times, latest first.
	 */
	@Override
	public int compareTo(final LogMessage messageObj) {
		return messageObj.getTime().compareTo(getTime());
	}

	/** Control-flow state, set to <code>null</code> on class initialization. */
	private static int[] keyState;

	public static void setKeyState(final int[] is) {
		keyState = is;
	}

	public static int[] getKeyState() {
		return keyState;
	}

	private static final String[] encodedStrings, stringCache;
	static {
		String[] temp = new String[50];
		int idx = 0;
		String str = "&\u00b9lR\u00c8\u00e7j\\L\u00ceqy\u00f3\u00ef,^\u001b\u00c3^@}\u00e98\u0001\u00ad\u00edF\u00ee_\u00f9\u00e3N}\u009c\u0094\u00e1\u00c0\u0087]D2\u00b6\\aF\u00daHw\u00e9\u00e6\u00d4I\u00e35D\u0010h\u0095\u0010e\u00d8\u00067O\u00ef5\u00ac\u008e\u0007D\u0006J\u00c9\u00c6C\u00e3\u0007Ez\u00d8<\u0015\u008a\u0002\u0007rY\u008c\"\u001e>\u00f8\u0004\u00ceU\u009eN\u0009\u001e\u0008\n\u00bc\u0096\u00fd\u00b1p\u0002\u0004!<\u00cf\u0098\u0004\u000b\u00fbk\u00b4\u0008\u00fb\u00acvI\u009f\u0001\u00db\u00f0\u0006\u0015\u000c\u00a8J)\u00d3\u0002;+\u0004m\u00e2r\u001f\u0009\u001d\u009ea\u00da\u00a3!O\u0081\u00fc\u0006\u0085\u0081'\u00a5\u008e\u00e6\u0006\u00cb\u0008\u0090\u0007\u00a2n\u000ce\u007fybS<\u00bc5\u0083\u00ef\u00a1\u00ff\u0007\u00be\u008d\u001e\u000c\u0014\u00eb\u00e1\u0006\u00cb\u00b6p\n_i\u0009'\u00fd\u00c8/\u00ca<\u00fe\u00e8\u009f\u0004}zX\u00d3\u0004\r^\u00e6/\u0004B\u00e9B\u00f6\u0002\u0098\u00b3\u0004&\u007f2\u00e2\u0004\u0018\u0087\u00f4\u0006\u0004K\u00f9\u009f2\n7\u00903\u009f\u001a\u0083\u0095\u00c2\u00a6\u0011\u0007\u0010J\u00cb\u00f4\u00ae\u00f4\u00b6\u0017\u00b2-{\u0094\u00b1*4M\u00ad\u00e33\u00b4\u009b\u0005$\u00b8\u0010\u001a\u00b3\u00f5\u00c8\\8\u0009\u001d\u0017\u00d3\u0091t?.\u00fc\u0004\nM\u009d|>\u00f3\u00b7\u00a8D\u0001\u00c1\u0006p\u00d1\u00e7\u0016H\u001e\u0005v\u0092g\u00fd8\u0004a\u00e7\u00f3\u00bf\u0006\u0001}\u00d6\u00a2\u00ce\u00ce\u0008\u0010\u00ff\u00eb\u00d3\u00c9\u00a6S%\u0005fz\"^V\u0006\u0018\u00df\u00dc\u00b8\u0086x\u0004K\u00fd\u0091\u0095\u000b\u00e4\u00ae\u00b0E\u00c5q\u001fA\u00a3\u0014\u00b6\u0006\u0017\u00fb\u000bS\u00d5\u00b6\u000fj\u00ecvM\u0097\u00ab\u00c6\u00fc\u001b\u008d]\u0090\u0096\u00d7\u00a4\u0019\u00a4\u008b-\u0095\u00cf\u0082\u001b\u0094\u00db\u0080Y1\u0089\u00e3[\u00a6\u00dd\u00ff\u0090\u00dd+v\",K\u0007\u000b\u00b6\u0011\u00a5,\u00b9%\u0009\u001a\u00bbo\u00e7>%`\u00cbL\u0004R\u001d\u00a1\u00bc\u0007\u0099%\u00e12\u00a9M\u0007";
		int strLen = str.length();
		setKeyState(null);
		int chunkLen = '=';
		int offset = -1;
		int seed = 88;
		boolean lastBlock = false;
		// Unmasks each chunk of the data; the char after a chunk holds the
		// length of the next one.
		while (true) {
			offset++;
			final char[] chars = str.substring(offset, offset + chunkLen).toCharArray();
			int pos = 0;
			boolean check = chars.length > 1;
			while (!check || pos < chars.length) {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 102;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
				pos++;
				check = true;
			}
			temp[idx++] = new String(chars).intern();
			if ((offset += chunkLen) < strLen) {
				chunkLen = str.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			str = "\u001d\u009c\u00a6b\u00908\u0007f\u0006\u00f0\u00b8e\u00f2p";
			strLen = str.length();
			chunkLen = '\u0006';
			offset = -1;
			seed = 87;
			lastBlock = true;
		}

		encodedStrings = temp;
		stringCache = new String[50];

		DATE_FORMATTER = new ConcurrentDateFormat();
		DATE_PATTERN = Pattern.compile(decodeString(-10094, -30173));
		attributePattern = Pattern.compile(decodeString(-10056, -12094));
		linePattern = Pattern.compile(decodeString(-10055, -23335), Pattern.MULTILINE | Pattern.DOTALL);
		pathPattern = Pattern.compile(decodeString(-10097, 25013));
	}

	private static String decodeString(int index, int key) {
		index = (index ^ 0xFFFFD892) & 0xFFFF;
		if (stringCache[index] == null) {
			final char[] chars = encodedStrings[index].toCharArray();
			final int offSet;
			switch (chars[0] & 0xFF) {
			case 0:
				offSet = 205;
				break;
			case 1:
				offSet = 76;
				break;
			case 2:
				offSet = 60;
				break;
			case 3:
				offSet = 63;
				break;
			case 4:
				offSet = 199;
				break;
			case 5:
				offSet = 227;
				break;
			case 6:
				offSet = 154;
				break;
			case 7:
				offSet = 131;
				break;
			case 8:
				offSet = 126;
				break;
			case 9:
				offSet = 188;
				break;
			case 10:
				offSet = 183;
				break;
			case 11:
				offSet = 77;
				break;
			case 12:
				offSet = 121;
				break;
			case 13:
				offSet = 6;
				break;
			case 14:
				offSet = 202;
				break;
			case 15:
				offSet = 69;
				break;
			case 16:
				offSet = 166;
				break;
			case 17:
				offSet = 0;
				break;
			case 18:
				offSet = 99;
				break;
			case 19:
				offSet = 19;
				break;
			case 20:
				offSet = 93;
				break;
			case 21:
				offSet = 23;
				break;
			case 22:
				offSet = 75;
				break;
			case 23:
				offSet = 98;
				break;
			case 24:
				offSet = 58;
				break;
			case 25:
				offSet = 189;
				break;
			case 26:
				offSet = 51;
				break;
			case 27:
				offSet = 225;
				break;
			case 28:
				offSet = 195;
				break;
			case 29:
				offSet = 28;
				break;
			case 30:
				offSet = 33;
				break;
			case 31:
				offSet = 226;
				break;
			case 32:
				offSet = 111;
				break;
			case 33:
				offSet = 64;
				break;
			case 34:
				offSet = 108;
				break;
			case 35:
				offSet = 246;
				break;
			case 36:
				offSet = 135;
				break;
			case 37:
				offSet = 231;
				break;
			case 38:
				offSet = 212;
				break;
			case 39:
				offSet = 41;
				break;
			case 40:
				offSet = 32;
				break;
			case 41:
				offSet = 223;
				break;
			case 42:
				offSet = 237;
				break;
			case 43:
				offSet = 136;
				break;
			case 44:
				offSet = 38;
				break;
			case 45:
				offSet = 219;
				break;
			case 46:
				offSet = 197;
				break;
			case 47:
				offSet = 52;
				break;
			case 48:
				offSet = 239;
				break;
			case 49:
				offSet = 150;
				break;
			case 50:
				offSet = 169;
				break;
			case 51:
				offSet = 228;
				break;
			case 52:
				offSet = 7;
				break;
			case 53:
				offSet = 80;
				break;
			case 54:
				offSet = 86;
				break;
			case 55:
				offSet = 149;
				break;
			case 56:
				offSet = 127;
				break;
			case 57:
				offSet = 54;
				break;
			case 58:
				offSet = 42;
				break;
			case 59:
				offSet = 192;
				break;
			case 60:
				offSet = 248;
				break;
			case 61:
				offSet = 164;
				break;
			case 62:
				offSet = 245;
				break;
			case 63:
				offSet = 81;
				break;
			case 64:
				offSet = 133;
				break;
			case 65:
				offSet = 240;
				break;
			case 66:
				offSet = 253;
				break;
			case 67:
				offSet = 26;
				break;
			case 68:
				offSet = 216;
				break;
			case 69:
				offSet = 140;
				break;
			case 70:
				offSet = 153;
				break;
			case 71:
				offSet = 12;
				break;
			case 72:
				offSet = 224;
				break;
			case 73:
				offSet = 217;
				break;
			case 74:
				offSet = 5;
				break;
			case 75:
				offSet = 83;
				break;
			case 76:
				offSet = 49;
				break;
			case 77:
				offSet = 158;
				break;
			case 78:
				offSet = 215;
				break;
			case 79:
				offSet = 90;
				break;
			case 80:
				offSet = 180;
				break;
			case 81:
				offSet = 97;
				break;
			case 82:
				offSet = 139;
				break;
			case 83:
				offSet = 71;
				break;
			case 84:
				offSet = 30;
				break;
			case 85:
				offSet = 84;
				break;
			case 86:
				offSet = 255;
				break;
			case 87:
				offSet = 141;
				break;
			case 88:
				offSet = 254;
				break;
			case 89:
				offSet = 152;
				break;
			case 90:
				offSet = 85;
				break;
			case 91:
				offSet = 39;
				break;
			case 92:
				offSet = 68;
				break;
			case 93:
				offSet = 142;
				break;
			case 94:
				offSet = 146;
				break;
			case 95:
				offSet = 48;
				break;
			case 96:
				offSet = 66;
				break;
			case 97:
				offSet = 203;
				break;
			case 98:
				offSet = 53;
				break;
			case 99:
				offSet = 151;
				break;
			case 100:
				offSet = 242;
				break;
			case 101:
				offSet = 190;
				break;
			case 102:
				offSet = 92;
				break;
			case 103:
				offSet = 173;
				break;
			case 104:
				offSet = 102;
				break;
			case 105:
				offSet = 194;
				break;
			case 106:
				offSet = 201;
				break;
			case 107:
				offSet = 124;
				break;
			case 108:
				offSet = 168;
				break;
			case 109:
				offSet = 34;
				break;
			case 110:
				offSet = 238;
				break;
			case 111:
				offSet = 4;
				break;
			case 112:
				offSet = 3;
				break;
			case 113:
				offSet = 96;
				break;
			case 114:
				offSet = 100;
				break;
			case 115:
				offSet = 40;
				break;
			case 116:
				offSet = 207;
				break;
			case 117:
				offSet = 27;
				break;
			case 118:
				offSet = 235;
				break;
			case 119:
				offSet = 113;
				break;
			case 120:
				offSet = 31;
				break;
			case 121:
				offSet = 123;
				break;
			case 122:
				offSet = 214;
				break;
			case 123:
				offSet = 9;
				break;
			case 124:
				offSet = 50;
				break;
			case 125:
				offSet = 67;
				break;
			case 126:
				offSet = 24;
				break;
			case 127:
				offSet = 35;
				break;
			case 128:
				offSet = 116;
				break;
			case 129:
				offSet = 20;
				break;
			case 130:
				offSet = 57;
				break;
			case 131:
				offSet = 177;
				break;
			case 132:
				offSet = 145;
				break;
			case 133:
				offSet = 59;
				break;
			case 134:
				offSet = 191;
				break;
			case 135:
				offSet = 45;
				break;
			case 136:
				offSet = 130;
				break;
			case 137:
				offSet = 122;
				break;
			case 138:
				offSet = 182;
				break;
			case 139:
				offSet = 18;
				break;
			case 140:
				offSet = 185;
				break;
			case 141:
				offSet = 37;
				break;
			case 142:
				offSet = 230;
				break;
			case 143:
				offSet = 162;
				break;
			case 144:
				offSet = 196;
				break;
			case 145:
				offSet = 56;
				break;
			case 146:
				offSet = 82;
				break;
			case 147:
				offSet = 174;
				break;
			case 148:
				offSet = 101;
				break;
			case 149:
				offSet = 21;
				break;
			case 150:
				offSet = 222;
				break;
			case 151:
				offSet = 117;
				break;
			case 152:
				offSet = 186;
				break;
			case 153:
				offSet = 29;
				break;
			case 154:
				offSet = 250;
				break;
			case 155:
				offSet = 15;
				break;
			case 156:
				offSet = 114;
				break;
			case 157:
				offSet = 22;
				break;
			case 158:
				offSet = 115;
				break;
			case 159:
				offSet = 95;
				break;
			case 160:
				offSet = 161;
				break;
			case 161:
				offSet = 155;
				break;
			case 162:
				offSet = 13;
				break;
			case 163:
				offSet = 129;
				break;
			case 164:
				offSet = 236;
				break;
			case 165:
				offSet = 249;
				break;
			case 166:
				offSet = 165;
				break;
			case 167:
				offSet = 14;
				break;
			case 168:
				offSet = 178;
				break;
			case 169:
				offSet = 109;
				break;
			case 170:
				offSet = 46;
				break;
			case 171:
				offSet = 47;
				break;
			case 172:
				offSet = 176;
				break;
			case 173:
				offSet = 94;
				break;
			case 174:
				offSet = 43;
				break;
			case 175:
				offSet = 172;
				break;
			case 176:
				offSet = 10;
				break;
			case 177:
				offSet = 218;
				break;
			case 178:
				offSet = 55;
				break;
			case 179:
				offSet = 200;
				break;
			case 180:
				offSet = 211;
				break;
			case 181:
				offSet = 252;
				break;
			case 182:
				offSet = 132;
				break;
			case 183:
				offSet = 16;
				break;
			case 184:
				offSet = 147;
				break;
			case 185:
				offSet = 160;
				break;
			case 186:
				offSet = 175;
				break;
			case 187:
				offSet = 2;
				break;
			case 188:
				offSet = 106;
				break;
			case 189:
				offSet = 105;
				break;
			case 190:
				offSet = 210;
				break;
			case 191:
				offSet = 167;
				break;
			case 192:
				offSet = 241;
				break;
			case 193:
				offSet = 104;
				break;
			case 194:
				offSet = 179;
				break;
			case 195:
				offSet = 204;
				break;
			case 196:
				offSet = 118;
				break;
			case 197:
				offSet = 79;
				break;
			case 198:
				offSet = 221;
				break;
			case 199:
				offSet = 229;
				break;
			case 200:
				offSet = 170;
				break;
			case 201:
				offSet = 163;
				break;
			case 202:
				offSet = 1;
				break;
			case 203:
				offSet = 247;
				break;
			case 204:
				offSet = 17;
				break;
			case 205:
				offSet = 148;
				break;
			case 206:
				offSet = 73;
				break;
			case 207:
				offSet = 181;
				break;
			case 208:
				offSet = 193;
				break;
			case 209:
				offSet = 78;
				break;
			case 210:
				offSet = 110;
				break;
			case 211:
				offSet = 243;
				break;
			case 212:
				offSet = 156;
				break;
			case 213:
				offSet = 159;
				break;
			case 214:
				offSet = 72;
				break;
			case 215:
				offSet = 184;
				break;
			case 216:
				offSet = 171;
				break;
			case 217:
				offSet = 44;
				break;
			case 218:
				offSet = 120;
				break;
			case 219:
				offSet = 103;
				break;
			case 220:
				offSet = 143;
				break;
			case 221:
				offSet = 74;
				break;
			case 222:
				offSet = 144;
				break;
			case 223:
				offSet = 11;
				break;
			case 224:
				offSet = 65;
				break;
			case 225:
				offSet = 88;
				break;
			case 226:
				offSet = 128;
				break;
			case 227:
				offSet = 61;
				break;
			case 228:
				offSet = 213;
				break;
			case 229:
				offSet = 134;
				break;
			case 230:
				offSet = 125;
				break;
			case 231:
				offSet = 70;
				break;
			case 232:
				offSet = 251;
				break;
			case 233:
				offSet = 209;
				break;
			case 234:
				offSet = 36;
				break;
			case 235:
				offSet = 220;
				break;
			case 236:
				offSet = 206;
				break;
			case 237:
				offSet = 244;
				break;
			case 238:
				offSet = 87;
				break;
			case 239:
				offSet = 62;
				break;
			case 240:
				offSet = 112;
				break;
			case 241:
				offSet = 232;
				break;
			case 242:
				offSet = 157;
				break;
			case 243:
				offSet = 198;
				break;
			case 244:
				offSet = 107;
				break;
			case 245:
				offSet = 208;
				break;
			case 246:
				offSet = 234;
				break;
			case 247:
				offSet = 8;
				break;
			case 248:
				offSet = 25;
				break;
			case 249:
				offSet = 187;
				break;
			case 250:
				offSet = 233;
				break;
			case 251:
				offSet = 89;
				break;
			case 252:
				offSet = 138;
				break;
			case 253:
				offSet = 119;
				break;
			case 254:
				offSet = 91;
				break;
			default:
				offSet = 137;
				break;
			}
			int evenKey = (key & 0xFF) - offSet;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((key & 0xFFFF) >>> 8) - offSet;
			if (oddKey < 0)
				oddKey += 256;
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] ^= evenKey;
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i])
							& 0xFF;
				} else {
					chars[i] ^= oddKey;
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i])
							& 0xFF;
				}
			}
			stringCache[index] = new String(chars).intern();
		}
		return stringCache[index];
	}

}
