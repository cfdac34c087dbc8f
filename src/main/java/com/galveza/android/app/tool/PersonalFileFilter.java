/*
 * Filters personal files by the type name Tools.findFileTypeName derives from each file name,
 * comparing it without case against the allowed names. filter applies accept to each entry and
 * collects the matches into a new list.
 */
package com.galveza.android.app.tool;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.galveza.android.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人文件过滤
 */
public class PersonalFileFilter {

    private String[] allows;

    public PersonalFileFilter(String... allows) {
        // With no arguments or a null array, accept rejects every file.
        this.allows = allows;
    }

    public boolean accept(PersonalFileDTO file) {
        boolean accept = false;
        String type = Tools.findFileTypeName(file.getName());
        if (allows != null) {
            for (String allow : allows) {
                if (type.equalsIgnoreCase(allow)) {
                    accept = true;
                    break;
                }
            }
        }
        return accept;
    }

    /**
     * A null input gives an empty list, and the matches keep their original order.
     */
    public List<PersonalFileDTO> filter(List<PersonalFileDTO> files) {
        List<PersonalFileDTO> reFileFilters = new ArrayList<PersonalFileDTO>();
        if (files != null) {
            for (PersonalFileDTO dto : files) {
                if (accept(dto)) {
                    reFileFilters.add(dto);
                }
            }
        }
        return reFileFilters;
    }

}
