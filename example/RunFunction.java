/*
 * Runs a function of the default project and prints its result:
 * java -cp "target/classes:target/dependency/*" example/RunFunction.java FUNCTION_ID ROUTER_PATH PARAMS_JSON
 * with CATALYST_API_URL, CATALYST_CONFIG and CATALYST_AUTH set in the environment.
 */
import com.catalyst.config.ZCThreadLocal;
import com.zc.common.ZCProject;
import com.zc.functions.ZCFunctionDetails;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class RunFunction {

	public static void main(String[] args) throws Exception {
		// The hosting runtime's part: the request's settings go into the thread local.
		for (String name : new String[] { "CATALYST_API_URL", "CATALYST_CONFIG", "CATALYST_AUTH" }) {
			// Must run before initProject, which reads these values from this thread; an unset
			// variable is stored as null.
			ZCThreadLocal.putValue(name, System.getenv(name));
		}
		ZCProject.initProject();
		Long projectId = ZCProject.getDefaultProjectConfig().getProjectId();
		// args[2] must be a JSON object, and args[0] must parse as a Long.
		JSONObject params = (JSONObject) new JSONParser().parse(args[2]);
		System.out.println(ZCFunctionDetails.getFunctionInstance(projectId, Long.valueOf(args[0])).executeFunction(args[1], params));
	}
}
