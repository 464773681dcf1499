/*
 * Runs a classpath JavaScript logic as the body of a function taking data and turns its return
 * value into an org.json value. Parameters enter the engine as a JSON string and the result leaves
 * as a JSON string, so only JSON-representable values survive. Script and read failures are
 * rethrown as LogicException whose stack names the logic.
 */
package com.af.v4.system.common.logic.service;

import com.af.v4.system.common.core.exception.LogicException;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;
import org.springframework.stereotype.Service;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 业务逻辑服务
 * <p>业务逻辑是类路径下的 logic/逻辑名.js，脚本作为函数体执行，参数为 data，可 return 结果</p>
 */
@Service
public class LogicService {

    /**
     * 执行业务逻辑
     * @param logicName 逻辑名
     * @param params 逻辑参数
     * @return 逻辑返回值（JSONObject、JSONArray、字符串、数字、布尔值），无返回值时为 null
     */
    public Object run(String logicName, JSONObject params) {
        try (InputStream in = LogicService.class.getClassLoader().getResourceAsStream("logic/" + logicName + ".js")) {
            if (in == null) {
                // A missing script fails with the logic name alone as its stack.
                throw new LogicException("业务逻辑不存在：" + logicName, logicName);
            }
            // 每次执行使用新的引擎，并发执行的逻辑互不影响
            ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
            engine.put(ScriptEngine.FILENAME, logicName);
            engine.put("params", params.toString());
            // 函数头与脚本首行同行，行号与脚本一致
            Object result = engine.eval("JSON.stringify((function (data) {"
                    + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "\n})(JSON.parse(params)))");
            // A script without return makes JSON.stringify give undefined, which arrives here as
            // null; a returned object arrives as text such as {"sum":5} and parses to a
            // JSONObject.
            return result == null ? null : new JSONTokener(result.toString()).nextValue();
        } catch (ScriptException e) {
            // The engine's line number becomes the stack, e.g. sum:4.
            throw new LogicException(e.getMessage(), logicName + ":" + e.getLineNumber());
        } catch (IOException e) {
            throw new LogicException(e.getMessage(), logicName);
        }
    }
}
