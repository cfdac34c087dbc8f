/*
 * Sends a crash report by shutting down the app's service and then turning the report into a block
 * of key=value text. It reuses the field mapping of its HttpPostSender parent through remap. The
 * stored context is used only to stop the service.
 */
package org.acra.sender;

import android.content.Context;
import android.util.Log;

import com.galveza.android.service.OatosService;

import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;

public class OATOSSender extends HttpPostSender {
    private Context mContext;

    public OATOSSender(Map<ReportField, String> mapping, Context mContext) {
        super(mapping);
        this.mContext = mContext;
    }

    /**
     * Stops the service and formats the remapped report as key=value lines;
     * the formatted text is not transmitted.
     */
    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        Log.d("OATOSSender", "sending ......");
        // This runs before remapping, so the service is stopped even when remapping later fails.
        OatosService.exitService(mContext);
        try {
            // Any exception from remapping or formatting is rethrown wrapped in a
            // ReportSenderException.
            final Map<String, String> finalReport = remap(report);
            if (finalReport != null) {
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : finalReport.entrySet()) {
                    // Each entry becomes one CRLF-terminated line; key A with value 1 gives
                    // "A=1\r\n".
                    sb.append(entry.getKey())
                            .append("=").append(entry.getValue())
                            .append("\r\n");
                }
            }
        } catch (Exception e) {
            throw new ReportSenderException("Error while sending report to Http Post Form.", e);
        }
    }

}
