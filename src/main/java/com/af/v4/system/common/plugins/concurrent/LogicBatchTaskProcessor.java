/*
 * Runs a handler on every item of a JSON array concurrently and folds the outcomes into a summary.
 * All futures are started before any is joined, and joining in order keeps failures in item order.
 */
package com.af.v4.system.common.plugins.concurrent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * 批量任务并发处理器
 * <p>每条数据并发交给处理逻辑，单条失败不影响其他数据，全部完成后返回汇总</p>
 */
public class LogicBatchTaskProcessor {

    /**
     * 并发处理批量数据
     * @param batchData 批量数据
     * @param handler 单条数据的处理逻辑
     * @return 汇总：total 总数，success 成功数，fail 失败数，failures 每条失败的数据 item 与错误 error
     */
    public JSONObject process(JSONArray batchData, Consumer<JSONObject> handler) {
        List<CompletableFuture<JSONObject>> futures = new ArrayList<>();
        for (int i = 0; i < batchData.length(); i++) {
            JSONObject item = batchData.getJSONObject(i);
            // handle maps success to null and a throwable to an item/error record; the exception
            // arrives wrapped in a CompletionException, hence getCause.
            futures.add(CompletableFuture.runAsync(() -> handler.accept(item)).handle((ok, e) -> e == null ? null
                    : new JSONObject().put("item", item).put("error", e.getCause().getMessage())));
        }
        JSONArray failures = new JSONArray();
        for (CompletableFuture<JSONObject> future : futures) {
            JSONObject failure = future.join();
            if (failure != null) {
                failures.put(failure);
            }
        }
        // For 3 items with 1 failure: total 3, success 2, fail 1.
        return new JSONObject().put("total", futures.size()).put("success", futures.size() - failures.length())
                .put("fail", failures.length()).put("failures", failures);
    }
}
