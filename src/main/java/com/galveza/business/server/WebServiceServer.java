/*
 * Client for a file server's web service. It copies personal and enterprise file records into
 * request objects, serializes them to JSON and posts them to paths under the server address kept
 * by BaseServer, then parses the replies into result objects. Most calls go through a postService
 * overload, which picks the content-type header and the full URL before handing off to the
 * inherited postStringService. Every view method passes its parsed reply through
 * checkViewFileResult, so a non-OK message also lands in the error field. The two section download
 * methods skip that path and drive Apache HttpClient directly to fetch raw bytes, reporting
 * failure inside the returned BytesDTO instead of throwing.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.ViewFileDTO;
import com.selrolin.oatos.dto.client.ViewFileResultDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.param.entdisk.SharePersonFileParam;
import com.selrolin.oatos.dto.param.file.SectionDownloadParam;
import com.selrolin.oatos.dto.param.file.ViewFileParam;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.moudle.EntDiskCopyParam;
import com.galveza.business.moudle.LogData;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.util.JSON;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebServiceServer extends BaseServer {

    public WebServiceServer(String serverAddress) {
        super(serverAddress, "os", "fm");
    }

    /**
     * Sends no body and uses the JSON content-type header; the URL is the server address with path
     * appended.
     */
    public String postService(String token, String path) {
        return postStringService(token, null, null, createHeader(), appendServerAddress(path));
    }

    /**
     * Serializes data to JSON but labels it text/plain, unlike the no-body overload; the checkDisk
     * methods reach this overload with null data.
     */
    public String postService(String token, String path, Object data) {
        return postStringService(token, null, JSON.toJson(data), createHeaderText(), appendServerAddress(path));
    }

    /**
     * Unlike the other overloads, passes serviceLocation and the caller's own headers straight to
     * the four-argument postStringService, so building the URL is left to that inherited method.
     */
    public String postService(String token, String serviceLocation, Object data, HashMap<String, Object> headers) {
        return postStringService(token, serviceLocation, JSON.toJson(data), headers);
    }

    /**
     * Copies the personal record into a ViewFileDTO with permission checking on. Here fromId comes
     * from the record's userId, while userId comes from the token, which yields 0 when it is not
     * of the userId@rest form.
     */
    public ViewFileResultDTO viewPersonalFileAsPdf(String token, PersonalFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getUserId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsPdf", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    /**
     * Same request as viewPersonalFileAsPdf apart from the endpoint and fromId, which here takes
     * the record's enterprise id.
     */
    public ViewFileResultDTO viewPersonalFileAsImage(String token, PersonalFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsImage", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    /**
     * Same request as viewPersonalFileAsImage, sent to the HTML view endpoint.
     */
    public ViewFileResultDTO viewPersonalFileAsHtml(String token, PersonalFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsHtml", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    /**
     * Builds the smaller ViewFileParam, taking userId from the record instead of the token, and
     * posts it with the JSON header to the media URL from appendServerAddressMedia instead of the
     * usual address.
     */
    public ViewFileResultDTO viewPersonalFileAsMedia(String token, PersonalFileDTO data) {
        ViewFileParam param = new ViewFileParam();
        param.setEntId(data.getEntId());
        param.setFileId(data.getFileId());
        param.setFolderId(data.getFolderId());
        param.setGuid(data.getGuid());
        param.setType(data.getType());
        param.setUserId(data.getUserId());

        String json = postStringService(token, null, JSON.toJson(param), createHeader(), appendServerAddressMedia("/sc/file/viewFileAsMedia"));
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    // Media requests go to the "webService" context instead of "fm"
    protected String appendServerAddressMedia(String subPath) {
        // String.replace substitutes every occurrence of fm in the joined string, host and subPath
        // included; a base ending in /fm joined with /sc/file/viewFileAsMedia ends up ending in
        // /webService/sc/file/viewFileAsMedia.
        StringBuilder fullPath = new StringBuilder(super.getServerAddress());
        fullPath.append(subPath);
        return fullPath.toString().replace("fm", "webService");

    }

    /**
     * Enterprise records fill the same ViewFileDTO fields as personal ones, with fromId set to the
     * enterprise id and userId taken from the token.
     */
    public ViewFileResultDTO viewEntFileAsPdf(String token, EnterpriseFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsPdf", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    public ViewFileResultDTO viewEntFileAsImage(String token, EnterpriseFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsImage", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    public ViewFileResultDTO viewEntFileAsHtml(String token, EnterpriseFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postService(token, "/sc/file/viewFileAsHtml", viewFileDTO);
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    /**
     * Unlike the personal media call, keeps the full ViewFileDTO, but it likewise goes to the
     * webService URL with the JSON header.
     */
    public ViewFileResultDTO viewEntFileAsMedia(String token, EnterpriseFileDTO data) {
        ViewFileDTO viewFileDTO = new ViewFileDTO();
        viewFileDTO.setCheckPermission(true);
        viewFileDTO.setCreateTime(data.getCreateTime());
        viewFileDTO.setDeleted(data.getDeleted());
        viewFileDTO.setEntId(data.getEntId());
        viewFileDTO.setFromId(data.getEntId());
        viewFileDTO.setFileId(data.getFileId());
        viewFileDTO.setFolderId(data.getFolderId());
        viewFileDTO.setGuid(data.getGuid());
        viewFileDTO.setName(data.getName());
        viewFileDTO.setSize(data.getSize());
        viewFileDTO.setType(data.getType());
        viewFileDTO.setUserId(getUserIdFormToken(token));
        viewFileDTO.setFileStatus(data.getFileStatus());
        String json = postStringService(token, null, JSON.toJson(viewFileDTO), createHeader(), appendServerAddressMedia("/sc/file/viewFileAsMedia"));
        return checkViewFileResult(json2DTO(json, ViewFileResultDTO.class));
    }

    /**
     * Posts the share parameters as JSON labelled text/plain and reduces the reply to an OKMarkDTO
     * through the inherited toOKMarkDTO.
     */
    public OKMarkDTO copyFileToSharedDisk(String token, SharePersonFileParam param) {
        String json = postService(token, "/sc/shareDisk/sharePersonalFile", param);
        return toOKMarkDTO(json);
    }

    /**
     * The request carries no token. The platform header goes into the fresh map from createHeader,
     * so no other caller's headers change.
     */
    public OKMarkDTO uploadLog(String token, String message) {
        HashMap<String, Object> headers = createHeader();
        headers.put("platform", "android");
        LogData data = new LogData(message);
        String json = postStringService(null, null, JSON.toJson(data), headers, appendServerAddress("/sc/write/log"));
        return toOKMarkDTO(json);
    }

    /**
     * Returns a new map on every call, so callers may add headers without affecting each other.
     */
    public static HashMap<String, Object> createHeader() {
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        return headers;
    }

    public static HashMap<String, Object> createHeaderText() {
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("Content-Type", "text/plain;charset=UTF-8");
        return headers;
    }

    /**
     * The four values are placed by position into the query string: userId 7, fileId 9, type doc
     * and entId 3 give ?ui=7&fid=9&tp=doc&ei=3. String.format does no URL encoding, so type must
     * not contain characters such as & or spaces.
     */
    public String checkDiskFile(String token, long userId, long fileId, String type, long entId) {
        String path = String.format("/sc/checkDiskFile?ui=%1$s&fid=%2$s&tp=%3$s&ei=%4$s", userId, fileId, type, entId);
        return postService(token, path, null);
    }

    /**
     * Same query layout as checkDiskFile, but under /file/download instead of /sc.
     */
    public String checkDiskPdfFile(String token, long userId, long fileId, String type, long entId) {
        String path = String.format("/file/download/checkDiskPdfFile?ui=%1$s&fid=%2$s&tp=%3$s&ei=%4$s", userId, fileId, type, entId);
        return postService(token, path, null);
    }

    /**
     * Bypasses postStringService, so the token travels both in the UT header and inside the body.
     * A 200 status fills buffer, a 500 fills error with the body text, and any other status leaves
     * both unset. Any exception sets error to connetFail, so callers inspect the DTO instead of
     * catching.
     */
    public BytesDTO downloadDocAsPdf(SectionDownloadParam sectionDownloadParam) {
        BytesDTO bytesDTO = new BytesDTO();
        String url = appendServerAddress("/file/download/downloadDocAsPdf");
        // The server expects the token key in upper case
        String param = JSON.toJson(sectionDownloadParam).replace("\"ut\"", "\"UT\"");
        try {
            HttpPost post = new HttpPost(url);
            post.addHeader("Content-Type", "text/plain;charset=UTF-8");
            post.addHeader("UT", sectionDownloadParam.getToken());
            post.setEntity(new StringEntity(param, "UTF-8"));
            // A new client is built for each call with 20-second connect and read timeouts, so no
            // connection state carries over between downloads.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            httpClient.setParams(httpParameters);
            HttpResponse response = httpClient.execute(post);
            if (response != null) {
                int status = response.getStatusLine().getStatusCode();
                if (status == 200) {
                    bytesDTO.setBuffer(EntityUtils.toByteArray(response.getEntity()));
                } else if (status == 500) {
                    bytesDTO.setError(EntityUtils.toString(response.getEntity(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            bytesDTO.setError("connetFail");
        }
        return bytesDTO;
    }

    /**
     * Same body rewrite, headers, timeouts and status handling as downloadDocAsPdf, aimed at the
     * section download endpoint.
     */
    public BytesDTO sectionOnlineFileDownload(SectionDownloadParam sectionDownloadParam) {
        BytesDTO bytesDTO = new BytesDTO();
        String url = appendServerAddress("/sc/file/sectionOnlineFileDownload");
        String param = JSON.toJson(sectionDownloadParam).replace("\"ut\"", "\"UT\"");
        try {
            HttpPost post = new HttpPost(url);
            post.addHeader("Content-Type", "text/plain;charset=UTF-8");
            post.addHeader("UT", sectionDownloadParam.getToken());
            post.setEntity(new StringEntity(param, "UTF-8"));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            httpClient.setParams(httpParameters);
            HttpResponse response = httpClient.execute(post);
            if (response != null) {
                int status = response.getStatusLine().getStatusCode();
                if (status == 200) {
                    bytesDTO.setBuffer(EntityUtils.toByteArray(response.getEntity()));
                } else if (status == 500) {
                    bytesDTO.setError(EntityUtils.toString(response.getEntity(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            bytesDTO.setError("connetFail");
        }

        return bytesDTO;
    }

    /**
     * Posts the copy parameters with the JSON header directly, whereas the data-carrying
     * postService overload would label them text/plain.
     */
    public OKMarkDTO entDiskCopy(String token,EntDiskCopyParam param){
        return toOKMarkDTO(postStringService(token, null, JSON.toJson(param), createHeader(), appendServerAddress("/entdisk/copy")));
    }


    /**
     * Joins the address and subPath with no separator, so every subPath passed in begins with a
     * slash.
     */
    protected String appendServerAddress(String subPath) {
        StringBuilder fullPath = new StringBuilder(super.getServerAddress());
        fullPath.append(subPath);
        return fullPath.toString();
    }

    // Token has the form "<userId>@<rest>"
    private static final long getUserIdFormToken(String token) {
        // Returns the part before @ only when the split yields exactly two pieces. For example,
        // 42@abc gives 42, while null, a@b@c or 42@ give 0, because split drops the trailing empty
        // piece. A non-numeric first piece makes parseLong throw NumberFormatException.
        if (token != null) {
            String[] strs = token.split("@");
            if (strs != null && strs.length == 2) {
                return Long.parseLong(strs[0]);
            }
        }
        return 0;
    }

    /**
     * Null data, or a null message, passes through unchanged. A message that trims to exactly OK
     * counts as success. Any other message is copied into error, and the same object is still
     * returned.
     */
    public static ViewFileResultDTO checkViewFileResult(ViewFileResultDTO data) {
        if (data != null && data.getMessage() != null) {
            if (!data.getMessage().trim().equals("OK")) {
                data.setError(data.getMessage());
            }
        }
        return data;
    }
}
