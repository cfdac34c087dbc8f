/*
 * Test stand-in for the app's server: office documents fetched as PDF for the viewer. The server
 * converts a document (doc, docx, xls, xlsx, ppt, pptx) of the personal disk ("onlinedisk") or of
 * the enterprise disk ("sharedisk", for a user who may read it) to PDF. The document converter is a
 * renderer and is not rebuilt: the stand-in's conversion is plain, a one-page PDF whose page and
 * title name the document. checkDiskPdfFile makes the conversion and answers
 * "<state>&<size>&<time>" (state 0 ready, 1 the file is gone); downloadDocAsPdf serves the
 * conversion's bytes by range, a refusal as HTTP 500 with its code.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;

import standin.DiskPaths.Refused;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class ViewerPaths implements StandInServer.Paths {

	private static final String[] OFFICE = { ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx" };

	/** The conversions made, per store, by "<type>/<fileId>". */
	private static final Map<Store, Map<String, byte[]>> CONVERSIONS = Collections
			.synchronizedMap(new WeakHashMap<Store, Map<String, byte[]>>());

	/** The conversions of this store, by "<type>/<fileId>": what the app downloads. */
	public static Map<String, byte[]> conversions(Store store) {
		return CONVERSIONS.computeIfAbsent(store, s -> new ConcurrentHashMap<String, byte[]>());
	}

	@Override
	public void register(StandInServer s) {
		s.on("/os/fm/file/download/checkDiskPdfFile", r -> {
			if (r.user == null) {
				return Reply.error("errorNoPermission");
			}
			try {
				byte[] pdf = convert(r, r.params.get("tp"), Long.parseLong(r.params.get("fid")));
				return Reply.text("0&" + pdf.length + "&0");
			} catch (Refused e) {
				return Reply.text("errorFileDeleted".equals(e.getMessage()) || "errorFileNotFound".equals(e.getMessage())
						? "1&0&0" : e.getMessage());
			}
		});
		s.on("/os/fm/file/download/downloadDocAsPdf", r -> {
			if (r.user == null) {
				return Reply.status(500, "errorNoPermission");
			}
			JsonNode p = r.body;
			String type = DiskPaths.text(p == null ? null : p.path("type"), "");
			long fileId = p == null ? -1 : p.path("fileId").asLong(-1);
			long start = p == null ? -1 : p.path("start").asLong(-1);
			long end = p == null ? -1 : p.path("end").asLong(-1);
			try {
				byte[] pdf = conversions(r.store).get(type + "/" + fileId);
				if (pdf == null) {
					pdf = convert(r, type, fileId);
				}
				if (start < 0 || end <= start || end > pdf.length) {
					throw new Refused("errorNoRecognized");
				}
				byte[] part = new byte[(int) (end - start)];
				System.arraycopy(pdf, (int) start, part, 0, part.length);
				return Reply.bytes(part, "application/octet-stream");
			} catch (Refused e) {
				return Reply.status(500, e.getMessage());
			}
		});
	}

	/** Converts the user's document of that disk and keeps the conversion for its download. */
	static byte[] convert(Request r, String type, long fileId) throws Refused {
		String name;
		if ("onlinedisk".equals(type)) {
			name = DiskPaths.of(r.store).file(r.user, fileId).name;
		} else if ("sharedisk".equals(type)) {
			name = DiskPaths.entFile(r.store, r.user, fileId).name;
		} else {
			throw new Refused("errorNoPermission");
		}
		boolean office = false;
		for (String ext : OFFICE) {
			office |= name.toLowerCase(Locale.ROOT).endsWith(ext);
		}
		if (!office) {
			throw new Refused("errorNoRecognized");
		}
		byte[] pdf = pdf(name);
		conversions(r.store).put(type + "/" + fileId, pdf);
		return pdf;
	}

	/** A one-page PDF whose page shows the name (Latin-1 letters; others as "?") and whose title is the name. */
	public static byte[] pdf(String name) {
		StringBuilder shown = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\') {
				shown.append('\\').append(c);
			} else {
				shown.append(c >= 0x20 && c <= 0xff ? c : '?');
			}
		}
		StringBuilder title = new StringBuilder("FEFF");
		for (byte b : name.getBytes(StandardCharsets.UTF_16BE)) {
			title.append(String.format("%02X", b & 0xff));
		}
		String content = "BT /F1 18 Tf 72 720 Td (" + shown + ") Tj ET";
		List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		objects.add("<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream");
		objects.add("<< /Title <" + title + "> >>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<>();
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(out.size());
			write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
		}
		int xref = out.size();
		StringBuilder sb = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			sb.append(String.format("%010d 00000 n \n", offset));
		}
		sb.append("trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R /Info 6 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		write(out, sb.toString());
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}
}
