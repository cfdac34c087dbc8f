/*
 * Stand-in for org.acra.sender.HttpPostSender of older ACRA releases, which ACRA 4.5.0 (on the
 * classpath) no longer has, with what OATOSSender uses: the constructor taking a field mapping
 * and remap. Its send hands on to ACRA 4.5's HttpSender (POST as a form to the formUri of the
 * application's ACRA configuration).
 */
package org.acra.sender;

import java.util.HashMap;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;

public class HttpPostSender implements ReportSender {

	private final Map<ReportField, String> mapping;

	/**
	 * @param mapping
	 *            the form field name for each report field; null keeps the report field names
	 */
	public HttpPostSender(Map<ReportField, String> mapping) {
		this.mapping = mapping;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		new HttpSender(HttpSender.Method.POST, HttpSender.Type.FORM, mapping).send(report);
	}

	/**
	 * The report keyed by the mapping's names; a field the mapping lacks (or every field, when
	 * the mapping is null) is keyed by ReportField.toString().
	 */
	protected Map<String, String> remap(Map<ReportField, String> report) {
		Map<String, String> finalReport = new HashMap<String, String>(report.size());
		for (Map.Entry<ReportField, String> entry : report.entrySet()) {
			String key = mapping == null ? null : mapping.get(entry.getKey());
			finalReport.put(key == null ? entry.getKey().toString() : key, entry.getValue());
		}
		return finalReport;
	}
}
