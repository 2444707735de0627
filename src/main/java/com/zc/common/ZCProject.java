package com.zc.common;

import com.catalyst.config.ZCThreadLocal;
import com.zc.auth.ZCAuth;
import com.zc.framework.ProjectMap;
import com.zc.validators.PreValidation;

import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * ZCProject
 * <p>
 * Class representing the ZCProject
 *     The project's key and id and the project's crendentials.
 * </p>
 *
 * @see  ZCProjectConfig
 */

public class ZCProject {

	/**
	 * Keyed by project id, with -1 holding the default project's config. The map is static and
	 * shared by every caller, so it is read and written only under the class lock.
	 */
	private static final HashMap<Long, ZCProjectConfig> projectConfigMap = new HashMap<>();

	private ZCProjectConfig config;

	public ZCProjectConfig getConfig() {
		return this.config;
	}

	/**
	 * Private, so instances come only from initProject.
	 */
	private ZCProject(ZCProjectConfig config) {
		super();
		this.config = config;
	}
	/**
     * 
     * @param config A ZCProjectConfig instance holding project specific details
     * @param isDefault Flag to tell if an instance is default
     * @return ZCProject The core ZCProject
     */



	public static synchronized ZCProject initProject(ZCProjectConfig config, boolean isDefault) {
		// Registering the same project id again replaces its config.
		projectConfigMap.put(config.getProjectId(), config);
		// The first project registered becomes the default. A later one replaces it only when
		// isDefault is true.
		if (projectConfigMap.get(-1L) == null || isDefault) {
			projectConfigMap.put(-1L, config);
		}

		return new ZCProject(config);
	}

    /**
     * 
     * @param config A ZCProjectConfig instance holding project specific details
     * @return ZCProject The core ZCProject
     */
    public static ZCProject initProject(ZCProjectConfig config) {
        return initProject(config, false);
    }

    /**
     * Initializes the default project from the JSON config and auth values
     * stored in the thread local under <code>CATALYST_CONFIG</code> and
     * <code>CATALYST_AUTH</code>. Client credentials, if present, are put
     * back into the thread local for client scoped requests.
     */

    public static ZCProject initProject() {
        String catalystConfig=(String) ZCThreadLocal.getValue("CATALYST_CONFIG");
        String catalystAuthConfig=(String) ZCThreadLocal.getValue("CATALYST_AUTH");

        JSONObject configJson=new JSONObject();
        JSONObject authJson=new JSONObject();
        JSONObject authParam=new JSONObject();

        JSONObject clientAuth=new JSONObject();

        String projectKey = null;
        String projectId = null;
        String projectDomain = null;
        String projectEnv = null;
        String accessToken = null;
        String clientId = null;
        String clientSecret =null;
        // A missing or malformed config leaves this block early. Whatever was parsed is kept, the
        // rest stays empty, and the checks below report the missing values.
        try{
            JSONParser parser = new JSONParser();
            configJson =(JSONObject) parser.parse(catalystConfig);
            authJson = (JSONObject) parser.parse(catalystAuthConfig);
            
            // client_cred must be read before authJson is replaced by its admin_cred block, which
            // drops the outer object.
            clientAuth=(JSONObject) authJson.get("client_cred");
            authJson=(JSONObject) authJson.get("admin_cred");
            
        }
        catch (Exception e){
            // do nothing and proceed
        }
        // either credential block may be absent from the auth config
        if(clientAuth==null){
            clientAuth=new JSONObject();
        }
        if(authJson==null){
            authJson=new JSONObject();
        }

        if(configJson.containsKey("project_key")){
            projectKey= (String) configJson.get("project_key");
        }
        if(configJson.containsKey("project_id")){
            projectId= (String) configJson.get("project_id");
        }
        if(configJson.containsKey("project_domain")){
            projectDomain= (String) configJson.get("project_domain");
        }
        if(configJson.containsKey("environment")){
            projectEnv= (String) configJson.get("environment");
        }
        if(authJson.containsKey("access_token")){
            accessToken= (String) authJson.get("access_token");
            authParam.put("access_token", accessToken);
        }
        if(authJson.containsKey("client_id")){
            clientId= (String) authJson.get("client_id");
            authParam.put("client_id", clientId);
        }
        if(authJson.containsKey("client_secret")){
            clientSecret= (String) authJson.get("client_secret");
            authParam.put("client_secret", clientSecret);
        }
        // A ticket overrides any access_token read above and marks authParam as ticket auth.
        if(authJson.containsKey("ticket")){
            accessToken= (String) authJson.get("ticket");
            authParam.put("ticket", true);
            authParam.put("access_token", accessToken);
        }

        if(clientAuth.containsKey("access_token")){
            ZCThreadLocal.putValue("client_token",(String) clientAuth.get("access_token"));
            ZCThreadLocal.putValue("ticket",false);
        }

        // When client_cred has both an access_token and a ticket, the ticket wins because it is
        // written last.
        if(clientAuth.containsKey("ticket")){
            ZCThreadLocal.putValue("client_token",(String) clientAuth.get("ticket"));
            ZCThreadLocal.putValue("ticket",true);
        }

        
        // accessToken here holds either the admin OAuth token or the admin ticket.
        PreValidation.checkNotNull("Enviornment Variables does not Exists ! Unable to Initialize App",new String[]{projectKey,projectId,accessToken});
        PreValidation.checkArgument(!authParam.containsKey("access_token"), "Access Token not Present..Unable to Initialize App");

        ZCAuth credentials=ZCAuth.getInstance(authParam);

        // Long.valueOf throws NumberFormatException unless project_id is a decimal number; "1234"
        // parses, "abc" does not.
        ZCProjectConfig config=ZCProjectConfig.newBuilder()
                .setProjectId(Long.valueOf(projectId))
                .setProjectKey(projectKey)
                .setZcAuth(credentials)
                .setProjectDomain(projectDomain)
                .setEnvironment(projectEnv)
                .build();
                
                ProjectMap.getInstance().setIsDefault(true);

        // Registered with isDefault false, so it fills slot -1 only when no default exists yet.
        return initProject(config);
    }


	/**
     * Default project Configuration
     * 
     *
     * @return ZCProjectConfig
     *      Returns projectconfig for default project ID -1
     */
    public static synchronized ZCProjectConfig getDefaultProjectConfig() {
    	// The default is built lazily from the thread local on first use. Slot -1 is empty here,
    	// so initProject() fills it.
    	if (!projectConfigMap.containsKey(-1L)) {
    		initProject();
    	}
        return projectConfigMap.get(-1L);
    }
    
    
    /**
     * Returns instance of ZCProjectConfig
     * 
     * @return ZCProjectConfig
     *      Returns project config for the specified project ID
     */
    public static synchronized ZCProjectConfig getProjectConfig(Long projectId) {

        // Returns null for an id never passed to initProject.
        return projectConfigMap.get(projectId);
    }
}
