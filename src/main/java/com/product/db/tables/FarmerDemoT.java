/*
 * Holds the values of one farmer demo row. Its string fields cover ids for farmer, crop, problem,
 * problem type, intensity scale and user, text for symptoms, products, dosage, quantity, grade and
 * remarks, afterPic and beforePic, lat, lon, demoDate and demoId, and two Integers, _id and isSyn,
 * complete the set. All 22 fields start null and change only through setters, which store values
 * unchanged, and clone copies the whole set at once.
 */
package com.product.db.tables;

public class FarmerDemoT implements Cloneable {
	private Integer _id;
	private String farmerId;
	private String demoDate;
	private String cropId;
	/**
	 * cropProbId is stored apart from cropProbTypeId; nothing here checks that the pair matches
	 * any CropPrblT row.
	 */
	private String cropProbId;
	private String symptomx;
	/**
	 * Kept as a string id; no lookup against IntensityScaleT scaleId happens in this class.
	 */
	private String intensityScaleId;
	private String productsSugessted;
	private String productsUsed;
	private String productsDemonstration;
	/**
	 * dosage and quantityUsed are strings, so no parsing, unit handling or range check takes place
	 * here.
	 */
	private String dosage;
	private String quantityUsed;
	private String farmerGrade;
	private String remarks;
	private String userId;
	private String afterPic;
	private String beforePic;
	private Integer isSyn;
	/**
	 * demoId is a string while _id is an Integer; this class keeps no relation between the two.
	 */
	private String demoId;
	/**
	 * lat and lon are independent strings: setting one does not set the other, and no format or
	 * range is enforced.
	 */
	private String lat;
	private String lon;
	private String cropProbTypeId;
	
	public String getLat() {
		return lat;
	}
	
	public String getCropProbTypeId() {
		return cropProbTypeId;
	}

	public void setCropProbTypeId(String cropProbTypeId) {
		this.cropProbTypeId = cropProbTypeId;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getAfterPic() {
		return afterPic;
	}

	public void setAfterPic(String afterPic) {
		this.afterPic = afterPic;
	}

	public String getDemoId() {
		return demoId;
	}

	public void setDemoId(String demoId) {
		this.demoId = demoId;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}

	public String getBeforePic() {
		return beforePic;
	}

	public void setBeforePic(String beforePic) {
		this.beforePic = beforePic;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getDemoDate() {
		return demoDate;
	}

	public void setDemoDate(String demoDate) {
		this.demoDate = demoDate;
	}

	public String getCropId() {
		return cropId;
	}

	public void setCropId(String cropId) {
		this.cropId = cropId;
	}

	public String getCropProbId() {
		return cropProbId;
	}

	public void setCropProbId(String cropProbId) {
		this.cropProbId = cropProbId;
	}

	public String getSymptomx() {
		return symptomx;
	}

	public void setSymptomx(String symptomx) {
		this.symptomx = symptomx;
	}

	public String getIntensityScaleId() {
		return intensityScaleId;
	}

	public void setIntensityScaleId(String intensityScaleId) {
		this.intensityScaleId = intensityScaleId;
	}

	public String getProductsSugessted() {
		return productsSugessted;
	}

	public void setProductsSugessted(String productsSugessted) {
		this.productsSugessted = productsSugessted;
	}

	public String getProductsUsed() {
		return productsUsed;
	}

	public void setProductsUsed(String productsUsed) {
		this.productsUsed = productsUsed;
	}

	public String getProductsDemonstration() {
		return productsDemonstration;
	}

	public void setProductsDemonstration(String productsDemonstration) {
		this.productsDemonstration = productsDemonstration;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getQuantityUsed() {
		return quantityUsed;
	}

	public void setQuantityUsed(String quantityUsed) {
		this.quantityUsed = quantityUsed;
	}

	public String getFarmerGrade() {
		return farmerGrade;
	}

	public void setFarmerGrade(String farmerGrade) {
		this.farmerGrade = farmerGrade;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Shallow Object.clone copy of all 22 fields. Every field is immutable, so setter calls on the
	 * clone stay on the clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
