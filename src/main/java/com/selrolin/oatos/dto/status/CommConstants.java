package com.selrolin.oatos.dto.status;

/**
 * Shared status constants; the app-side com.galveza.status.constant.CommConstants adds its own.
 */
public interface CommConstants {
}
