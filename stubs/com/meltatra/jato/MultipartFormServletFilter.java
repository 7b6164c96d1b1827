/* Stand-in for the framework's com.meltatra.jato.MultipartFormServletFilter: the tools only name it (web.xml filter class). */
package com.meltatra.jato;

/**
 * The servlet filter the tools declare in web.xml (filter "jato_MultipartFormFilter") to parse
 * multipart file-upload requests, configured by the init parameters useTempFiles,
 * autoDeleteTempFiles, tempFileDirectory, fileSizeLimit, fileSizeHardLimit, requestSizeLimit,
 * failureRedirectURL, defaultCharacterEncoding and useRequestCharacterEncoding. Only deployed
 * applications run it; the tools never load it, so it carries no servlet API dependency.
 */
public class MultipartFormServletFilter {
    public MultipartFormServletFilter() {
    }
}
