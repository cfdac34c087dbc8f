/*
 * Marker type for serializable DTOs, annotated so that Jackson leaves null fields out of output
 * and ignores unknown input properties.
 */
package com.selrolin.oatos.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface IBaseDTO extends Serializable {
}
