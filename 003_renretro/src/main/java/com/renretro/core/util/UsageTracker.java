/*
 * Counts named feature uses in a shared static map. From recordUsage, it posts those counts along
 * with several system properties, the plugin version, the license edition and the remaining
 * license days as one URL-encoded HTTP request body, at most once per five minutes, and then
 * clears the counts. Counting is skipped when a preference flag is off. Sending is skipped when
 * either of two system properties matches a fixed value. main is a separate offline tool that
 * parses a log file into records and prints how many records share each leading usage key.
 */
package com.renretro.core.util;

import com.renretro.core.Activator;
import com.renretro.core.common.LicenseKey;
import com.renretro.core.common.StringMask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsageTracker {

	/**
	 * Zero means nothing has been recorded yet. The first recordUsage sets it to now, so the first
	 * report waits a full five minutes rather than going out at once.
	 */
	private static long lastReportTime = 0;

	/**
	 * Holds counts per key between reports. It is cleared only after a response code was read, so
	 * a failed send keeps the counts for the next attempt.
	 */
	private static final Map<String, Integer> usageCounts = new HashMap<String, Integer>();

	private static void sendUsageReport() {

		if (PluginImageCache.decodeString("").equals(System
				.getProperty(StringMask.unmaskText("")))) {
			return;
		}
		if (PluginImageCache.decodeString("").equals(System
				.getProperty(StringMask.unmaskText("")))) {
			return;
		}

		// Limit reporting to every five minutes
		if (System.currentTimeMillis() - lastReportTime < 5 * 60 * 1000)
			return;

		// Set before sending, so a failed request still waits another five minutes before
		// retrying.
		lastReportTime = System.currentTimeMillis();

		try {
			StringBuilder sb = new StringBuilder();

			// Each entry is written as key, separator, count and terminator.
			Iterator<String> it = usageCounts.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();

				sb.append(key).append(PluginImageCache.decodeString(""))
						.append(usageCounts.get(key)).append(
								StringMask.unmaskText(""));
			}

			sb.append(
					PluginImageCache.decodeString("")
							+ System
									.getProperty(StringMask.unmaskText(""))
							+ PluginImageCache.decodeString(""));

			sb.append(
					StringMask.unmaskText("")
							+ System
									.getProperty(PluginImageCache.decodeString(""))
							+ StringMask.unmaskText(""));

			sb.append(
					PluginImageCache.decodeString("")
							+ System
									.getProperty(StringMask.unmaskText(""))
							+ PluginImageCache.decodeString(""));

			sb.append(StringMask.unmaskText("")
					+ System
							.getProperty(PluginImageCache.decodeString(""))
					+ StringMask.unmaskText(""));

			sb
					.append(PluginImageCache.decodeString("")
							+ Activator.getDefault().getCurrentVersion()
							+ StringMask.unmaskText(""));

			sb
					.append(PluginImageCache.decodeString("")
							+ LicenseKey.getEditionCode(Activator.getDefault()
									.getLicense()) + StringMask.unmaskText(""));

			sb
					.append(PluginImageCache.decodeString("")
							+ LicenseKey.getRemainingDays(Activator.getDefault()
									.getLicense()) + StringMask.unmaskText(""));

			// The whole body, counts and properties together, is encoded in one pass with a named
			// charset.
			String telemetry = URLEncoder.encode(sb.toString(),
					PluginImageCache.decodeString(""));

			URL url = new URL(StringMask.unmaskText(""));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			final String bodyPrefix = PluginImageCache.decodeString("");

			// Indicate that we want to write to the HTTP request body
			connection.setDoOutput(true);

			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.writeBytes(bodyPrefix + telemetry);
			dos.flush();
			dos.close();

			// Just to trigger the request
			connection.getResponseCode();

			// Reached only after the request completed, so counts are never lost on a failure.
			usageCounts.clear();

		} catch (Throwable t) {
		}
	}
	
	/**
	 * Groups records by the part of one field before the first separator. Records where that field
	 * is missing, empty or has no separator are skipped. For example, three records whose field
	 * shares the same leading part print that part with 3.
	 */
	private static void printUsageSummary(List<Map<String, String>> telemetry) {
		
		Map<String, Integer> usageMap = new HashMap<String, Integer>();
		
		for (Map<String, String> map : telemetry) {
			String entry = map.get(StringMask.unmaskText(""));
			if (entry == null) {
				continue;
			}
			
			if (entry.isEmpty()) {
				continue;
			}

			int separatorIndex = entry.indexOf(PluginImageCache.decodeString(""));
			if (separatorIndex < 0) {
				continue;
			}
			
			entry = entry.substring(0, separatorIndex);
			
			Integer count = usageMap.get(entry); 
			if (count == null) {
				usageMap.put(entry, new Integer(1));
			} else {
				usageMap.put(entry, new Integer(count.intValue() + 1));
			}			
		}

		System.out.println(StringMask.unmaskText(""));
		for (String c : usageMap.keySet()) {
			System.out.println(c + PluginImageCache.decodeString("") + usageMap.get(c));
		}
		
	}
	
	/**
	 * The first two split pieces are stored under fixed keys after a replace and trim. Each later
	 * piece becomes a key/value pair split at its first separator, and empty or separator-less
	 * pieces are skipped. A log with fewer than two pieces throws ArrayIndexOutOfBoundsException,
	 * which main catches.
	 */
	private static Map<String, String> parseRecord(String log) {
		
		String[] records = log.split(StringMask.unmaskText(""));
		Map<String, String> out = new HashMap<String, String>();
		
		out.put(PluginImageCache.decodeString(""), records[0].replace(StringMask.unmaskText(""), PluginImageCache.decodeString("")).trim());
		out.put(StringMask.unmaskText(""), records[1].replace(PluginImageCache.decodeString(""), StringMask.unmaskText("")).trim());
				
		for (int i = 2; i < records.length; i++) {
			String kvp = records[i].replace(PluginImageCache.decodeString(""), StringMask.unmaskText("")).trim();
			if (kvp.isEmpty()) {
				continue;
			}
			
			int separatorIndex = kvp.indexOf(PluginImageCache.decodeString(""));
			if (separatorIndex < 0) {
				continue;
			}
			
			out.put(kvp.substring(0, separatorIndex), kvp.substring(separatorIndex + 1));
		}
		
		return out;
	}
	
	/**
	 * The buffer is sized from File.length cast to int, and the bytes are decoded with the
	 * platform default charset.
	 */
	private static String readFile(File log) throws Exception {
		FileInputStream fis = new FileInputStream(log);
		byte[] bytes = new byte[(int)log.length()];
		fis.read(bytes);
		fis.close();
		return new String(bytes);
	}

	/**
	 * Increments the count for key and then attempts a send. The send only goes through once the
	 * five-minute window since lastReportTime has passed.
	 */
	public static void recordUsage(String key) {

		// If the user selected not to submit usage reports, do not even count usages
		if (!Activator.getDefault().getPreferenceStore().getBoolean(""))
			return;

		if (lastReportTime == 0) {
			lastReportTime = System.currentTimeMillis();
		}

		Integer count = usageCounts.get(key);
		if (count == null)
			usageCounts.put(key, 1);
		else
			usageCounts.put(key, count + 1);
		sendUsageReport();
	}
	
	/**
	 * Expects the log file path as the first argument. A missing argument or unreadable file ends
	 * in the catch, which prints the stack trace.
	 */
	public static void main(String... args) {
		
		try {
			File logFile = new File(args[0]);
			String logs = readFile(logFile);
			Set<String> attributes = new HashSet<String>();
			List<Map<String, String>> telemetry = new ArrayList<Map<String, String>>();
			
			for (String log : logs.split(StringMask.unmaskText(""))) {
				Map<String, String> record = parseRecord(log);
				attributes.addAll(record.keySet()); 
				telemetry.add(record);
			}
		
			printUsageSummary(telemetry);
			
			System.out.println(PluginImageCache.decodeString(""));			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
