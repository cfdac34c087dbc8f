package com.selrolin.oatos.dto.status;

/**
 * <p>
 * user gender
 * </p>
 *
 */
public interface UserGender {

    /**
     * male
     */
    String Male = "m";
    /**
     * female
     */
    String Female = "f";
    /**
     * unknown gender is '-'
     * 
     */
    String Unkown = "-";

}
