/*
 * Holds the details of one deployed function, mapped to and from JSON by Jackson, and runs it.
 * getFunctionInstance fills in the project and function ids, and each executeFunction overload
 * prefixes a slash to the router path if needed. It then hands the call to a service picked from
 * the CATALYST_FUNC environment variable.
 */
package com.zc.functions;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zc.component.ZCProjectDetail;
import com.zc.component.ZCUserDetail;

import java.util.Date;

import org.json.simple.JSONObject;

public class ZCFunctionDetails {
	 	@JsonProperty(value = "id")
	    private Long id;
	    @JsonProperty(value = "project_details")
	    private ZCProjectDetail projectDetails;
	    @JsonProperty(value = "function_name")
	    private String function_name;
	    @JsonProperty(value = "created_by")
	    private ZCUserDetail createdBy;
	    /**
	     * Dates are read and written as text with a 12-hour clock and an AM/PM marker, in the
	     * format given below.
	     */
	    @JsonProperty(value = "created_time")
	    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "MMM dd, yyyy hh:mm a")
	    private Date createdTime;
	    @JsonProperty(value = "modified_by")
	    private ZCUserDetail modifiedBy;
	    @JsonProperty(value = "modified_time")
	    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "MMM dd, yyyy hh:mm a")
	    private Date modifiedTime;
	    /**
	     * These two fields have no JsonProperty, so Jackson maps them by the bean names taken from
	     * their getters and setters, such as functionType.
	     */
	    private String functionType;
	    private String featureType;
	    /**
	     * WRITE_ONLY means the flag is read from incoming JSON but left out when this object is
	     * serialized. It defaults to false if the input lacks it.
	     */
	    @JsonProperty(value = "is_deployed", access = JsonProperty.Access.WRITE_ONLY)
	    private Boolean isDeployed = false;

	    public Long getFunctionId() {
	        return id;
	    }

	    public void setFunctionId(Long functionId) {
	        this.id= functionId;
	    }

	    public ZCProjectDetail getProjectId() {
	        return projectDetails;
	    }

	    public void setProjectId(ZCProjectDetail projectDetails) {
	        this.projectDetails = projectDetails;
	    }

	    public ZCUserDetail getCreatedBy() {
	        return createdBy;
	    }

	    public void setCreatedBy(ZCUserDetail createdBy) {
	        this.createdBy = createdBy;
	    }

	    public Date getCreatedTime() {
	        return createdTime;
	    }

	    public void setCreatedTime(Date createdTime) {
	        this.createdTime = createdTime;
	    }

	    public ZCUserDetail getModifiedBy() {
	        return modifiedBy;
	    }

	    public void setModifiedBy(ZCUserDetail modifiedBy) {
	        this.modifiedBy = modifiedBy;
	    }

	    public Date getModifiedTime() {
	        return modifiedTime;
	    }

	    public void setModifiedTime(Date modifiedTime) {
	        this.modifiedTime = modifiedTime;
	    }

	    public String getFunction_name() {
	        return function_name;
	    }

	    public void setFunction_name(String function_name) {
	        this.function_name = function_name;
	    }

	    public String getFunctionType() {
	        return functionType;
	    }

	    public void setFunctionType(String functionType) {
	        this.functionType = functionType;
	    }

	    public Boolean getIsDeployed() {
	        return isDeployed;
	    }

	    public void setIsDeployed(Boolean isDeployed) {
	        this.isDeployed = isDeployed;
	    }

	    public String getFeatureType() {
	        return featureType;
	    }

	    public void setFeatureType(String featureType) {
	        this.featureType = featureType;
	    }

	    /**
	     * Private, so code outside this class gets instances through getFunctionInstance.
	     */
	    private ZCFunctionDetails(ZCProjectDetail projectDetail, Long functionId) {
	        this.projectDetails = projectDetail;
	        this.id = functionId;
	    }

	    /**
	     * Sets the project id on the ZCProjectDetail from getInstance and pairs it with the
	     * function id, which the Catalyst service later receives.
	     */
	    public static ZCFunctionDetails getFunctionInstance(Long projectId ,Long functionId) {
	        ZCProjectDetail project = ZCProjectDetail.getInstance();
	        project.setProjectId(projectId);
	        return new ZCFunctionDetails(project, functionId);
	    }
	    
	    /**
	     * Defaults to a synchronous production run. The overloads without a path pass null as the
	     * router path.
	     */
	    public Object executeFunction(String routerPath,JSONObject params) throws Exception{
	    	routerPath =  handleRouterPath(routerPath);
	        return getServiceInstance().executeFunction(routerPath,params,true, false);
	    }
	    
	    public Object executeFunction(String routerPath,JSONObject params,boolean isProduction) throws Exception{
	    	routerPath =  handleRouterPath(routerPath);
	    	return getServiceInstance().executeFunction(routerPath,params,isProduction, false);
	    }
	    
	    public Object executeFunction(JSONObject params) throws Exception{
	        return getServiceInstance().executeFunction(null,params,true, false);
	    }
	    
	    public Object executeFunction(JSONObject params, boolean isProduction) throws Exception{
	    	return getServiceInstance().executeFunction(null,params,isProduction, false);
	    }

	    /**
	     * Always runs in production, with the given async flag.
	     */
	    public Object executeFunction(Boolean isAsync, String routerPath,JSONObject params) throws Exception{
	    	routerPath =  handleRouterPath(routerPath);
	    	return getServiceInstance().executeFunction(routerPath,params,true, isAsync);
	    }
	    
	    /**
	     * A new service is built on each call. An unset CATALYST_FUNC selects the Catalyst
	     * service. Otherwise Boolean.valueOf is used, so "TRUE" selects Catalyst, while "false",
	     * "yes" or "" select the cloud service.
	     */
	    ZCFunctionService getServiceInstance() {
	    	Boolean isCatalystFunc = System.getenv("CATALYST_FUNC")==null?true:Boolean.valueOf(System.getenv("CATALYST_FUNC"));
	    	if (isCatalystFunc) {
	    		return new ZCCatalystFunctionService(this.projectDetails.getProjectId(),this.id);
	    	}
	    	else {
	    		return new ZCCloudFunctionService();
	    	}
	    	
	    }
	    
		

		/**
		 * For example, "users" becomes "/users", while "/users" stays as it is. Null and empty
		 * paths are returned unchanged, so the service receives them as they are.
		 */
		private String handleRouterPath(String routerPath) {
			if(routerPath!=null && !routerPath.isEmpty()
					&& routerPath.charAt(0)!='/')
			{
				routerPath="/"+routerPath;
			}
			
			return routerPath;
		}
    
    
}
