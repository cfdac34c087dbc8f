/*
 * Plain holder for one traffic item, with every value kept as a String and one getter and setter
 * per field, without parsing or checks.
 */
package com.selrolin.oatos.dto.client.wocloud;

/**
 * Unlike the other types here it extends no base class and declares no serialVersionUID.
 */
public class TraficItemDTO {

	/**
	 * Values such as surplus, total and useage are text, not numbers, so callers must parse them
	 * and handle null themselves.
	 */
	private String surplus;
	private String statime;
	/**
	 * The underscore in step_unit carries into getStep_unit and setStep_unit, so the property name
	 * follows the field's spelling exactly.
	 */
	private String step_unit;
	private String surplusm;
	private String useage;
	private String useagem;
	private String total;
	private String totalm;
	private String type;
	private String traficname;
	
	public String getStatime() {
		return statime;
	}
	public void setStatime(String statime) {
		this.statime = statime;
	}
	public String getStep_unit() {
		return step_unit;
	}
	public void setStep_unit(String step_unit) {
		this.step_unit = step_unit;
	}
	public String getSurplus() {
		return surplus;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	public String getSurplusm() {
		return surplusm;
	}
	public void setSurplusm(String surplusm) {
		this.surplusm = surplusm;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTotalm() {
		return totalm;
	}
	public void setTotalm(String totalm) {
		this.totalm = totalm;
	}
	public String getTraficname() {
		return traficname;
	}
	public void setTraficname(String traficname) {
		this.traficname = traficname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUseage() {
		return useage;
	}
	public void setUseage(String useage) {
		this.useage = useage;
	}
	public String getUseagem() {
		return useagem;
	}
	public void setUseagem(String useagem) {
		this.useagem = useagem;
	}

	
}
