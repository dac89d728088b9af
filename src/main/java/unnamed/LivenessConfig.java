/*
 * Holds the settings for a liveness session that asks the user to perform a sequence of actions.
 * The constructor applies preset 0 and then the file paths. loadPreset can later overwrite the
 * action and limit fields. validate checks that these fields agree with one another. toString
 * serialises them into the nested JSON layout that is grouped by action generator, session
 * validator and verifier.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能活体配置
 */
public class LivenessConfig {
    public String sdcardPath;
    public String modelPath;
    /**
     * Used only when useActionList is false. Its size must be at least totalActions.
     */
    public List<Integer> candidateActionList;
    public boolean useActionList = false;
    /**
     * Used only when useActionList is true. Per the JSON key names, it gives the actions directly
     * rather than as candidates.
     */
    public List<Integer> actionList;
    public int totalActions; // 期望处理的动作数
    public int minPass; // 最少通过动作数
    public int maxFail; // 最多允许失败数
    public int timeoutMs; // 超时时间
    public int unusedCounter = 1;
    public boolean unusedFlagA = false;
    public boolean unusedFlagB = false;
    public boolean unusedFlagC = false;
    public boolean unusedFlagD = false;
    public boolean unusedFlagE = false;
    /**
     * 加载预置配置0
     */
    public LivenessConfig() {
        // loadPreset(0) immediately replaces candidateActionList with a fixed-size Arrays.asList,
        // so calling add or remove on it afterwards throws. actionList stays a growable ArrayList
        // until a preset that sets it is loaded.
        candidateActionList = new ArrayList<>();
        actionList = new ArrayList<>();
        loadPreset(0);
        // The paths are set after the preset because loadPreset never touches them.
        modelPath = Constants.MODEL_PATH;
        sdcardPath = Constants.SDCARD_PATH;

    }

    /**
     * Checks run in this order and stop at the first failure. For example, preset 1 (3 actions, 5
     * candidates, minPass 3, maxFail 1, 10000 ms) passes every check.
     */
    public void validate() throws Exception {
        if (useActionList) {
            if (actionList == null || actionList.isEmpty()) {
                throw new IllegalArgumentException("动作列表不能为空或null");
            }
            if (actionList.size() < totalActions) {
                throw new IllegalArgumentException("动作列表中的动作数少于需要完成的动作数");
            }
        } else {
            if (candidateActionList == null || candidateActionList.isEmpty()) {
                throw new IllegalArgumentException("候选动作列表不能为空或null");
            }
            if (candidateActionList.size() < totalActions) {
                throw new IllegalArgumentException("候选动作列表中的动作少于需要完成的动作数。无法生成合法的动作序列");
            }
        }
        // totalActions must be at least 1. minPass and maxFail may be 0.
        if (totalActions <= 0 || maxFail < 0 || minPass < 0) {
            throw new IllegalArgumentException("需要完成的动作数、最少通过动作数、最多允许失败动作数不能<0");
        }
        if (minPass > totalActions) {
            throw new IllegalArgumentException("最少通过动作数不能大于需要完成的动作数");
        }
        // maxFail must be strictly below totalActions. With totalActions 3, maxFail can be at most
        // 2.
        if (maxFail >= totalActions) {
            throw new IllegalArgumentException("最多允许失败的动作数不能大于需要完成的动作数，否则用户永远不会失败");
        }
        // Any value of 100 ms or less is rejected, while Integer.MAX_VALUE, as in preset 4, is
        // accepted.
        if (timeoutMs <= 100) {
            throw new IllegalArgumentException("超时时间不能太小");
        }
    }

    /**
     * 预设0为3连动作 预设1为3连动作 最少通过3动作 最多失败允许1动作 预设2为2连随机动作 预设3为单一随机动作
     * 预设4、6使用固定动作列表
     *
     * @param preset
     *            预设编号
     */
    public void loadPreset(int preset) {
        // Cleared first so that loading a list-free preset after preset 4 or 6 switches back to
        // candidates. The old actionList object is left in place.
        useActionList = false;
        switch (preset) {
            case 0:
                totalActions = 3;
                candidateActionList = Arrays.asList(53, 1, 3);
                minPass = 3;
                maxFail = 0;
                timeoutMs = 10000;
                break;

            case 1:
                totalActions = 3;
                candidateActionList = Arrays.asList(53, 51, 52, 1, 3);
                minPass = 3;
                maxFail = 1;
                timeoutMs = 10000;
                break;
            case 2:
                totalActions = 2;
                candidateActionList = Arrays.asList(53, 51, 52, 1, 3);
                minPass = 2;
                maxFail = 0;
                timeoutMs = 10000;
                break;

            case 3:
                totalActions = 1;
                candidateActionList = Arrays.asList(53, 51, 52, 1, 3);
                minPass = 1;
                maxFail = 0;
                timeoutMs = 10000;
                break;

            case 4:
                useActionList = true;
                actionList = Arrays.asList(50);
                totalActions = 1;
                minPass = 1;
                maxFail = 0;
                // validate only rejects small timeouts, so this largest int value passes.
                timeoutMs = Integer.MAX_VALUE;
                break;

            // This sits before case 6 but does not capture it. Preset 5 and any other unmatched
            // number get the same values as preset 0.
            default:
                totalActions = 3;
                candidateActionList = Arrays.asList(53, 1, 3);
                minPass = 3;
                maxFail = 0;
                timeoutMs = 10000;
                break;
            case 6:
                useActionList = true;
                actionList = Arrays.asList(3);
                totalActions = 1;
                minPass = 1;
                maxFail = 0;
                timeoutMs = 10000000;
                break;

        }
    }



    @Override
    public String toString() {
        // candidate_action_list is always written, and it stays an empty array when useActionList
        // is true. action_list is added only in that case.
        JSONObject config = new JSONObject();
        JSONObject actionGenerator = new JSONObject();
        JSONObject sessionValidator = new JSONObject();
        JSONObject actionVerifier = new JSONObject();
        JSONArray candidateActionList = new JSONArray();
        JSONArray actionList = new JSONArray();
        if (this.useActionList) {
            for (int i = 0; i < this.actionList.size(); i++) {
                actionList.put(this.actionList.get(i));
            }
        } else {
            for (int i = 0; i < this.candidateActionList.size(); i++) {
                candidateActionList.put(this.candidateActionList.get(i));
            }
        }

        try {

            actionGenerator.put("total_actions", totalActions);
            actionGenerator.put("candidate_action_list", candidateActionList);
            if (this.useActionList) {
                actionGenerator.put("action_list", actionList);
            }
            sessionValidator.put("min_pass", minPass);
            sessionValidator.put("max_fail", maxFail);
            // max_actions is not a separate field; it repeats totalActions.
            sessionValidator.put("max_actions", totalActions);
            sessionValidator.put("timeout_ms", timeoutMs);
            actionVerifier.put("model_path", modelPath);

            config.put("action_generator", actionGenerator);
            config.put("session_validator", sessionValidator);
            config.put("facial_action_verifier", actionVerifier);
            config.put("sdcard_path", sdcardPath);
        } catch (JSONException e) {
            // If a put fails, the error is logged and the partly filled object is still returned
            // as a string.
            Logger.error("LivenessDetectorConfig", "JSONException at LivenessDetector::init", e);
        }


        return config.toString();
    }
}
