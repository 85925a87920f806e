/*
 * Supplies per-category delay times from a JSON object in etc/queue_config.json under the
 * application root. The file is read lazily into a static map on the first lookup. Unknown
 * categories, a missing file or a read error yield 5000.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QueueConfigMgr
{
    private static final Logger LOGGER = LoggerFactory.getLogger(QueueConfigMgr.class);

    /**
     * Stays null until a load succeeds; if the file is missing or unreadable, each later lookup
     * tries the load again.
     */
    private static Map<String, Integer> queueConfig;

    /**
     * Returned for any category absent from the file, or when no file could be loaded.
     */
    private static Integer defaultDelayTime = 5000;

    private QueueConfigMgr()
    {
    }

    private static void initQueueConfig()
    {
        // 获取队列配置文件路径
        String configPath = DefaultEnvUtil.getAppRoot() + File.separator + "etc" + File.separator + "queue_config.json";

        // 打开json文件
        File configFile = new File(configPath);

        ObjectMapper mapper = new ObjectMapper();

        if (configFile.isFile() && configFile.exists())
        {
            // 忽略json文件中多于配置的信息项
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try
            {
                // The whole JSON object becomes the map, keyed by category with the delay as the
                // value.
                queueConfig = mapper.readValue(configFile, Map.class);
            }
            catch (IOException e)
            {
                LOGGER.error("read action json from action config file error:{}!", e);
            }
        }
        else
        {
            LOGGER.error("no upload action configuration founded!");
        }
    }
  
    /**
     * With {"sync": 2000} in the file, "sync" returns 2000 and any other category returns 5000.
     */
    public static int getDelayTimeByCategory(String category)
    {
        if (queueConfig == null)
        {
            initQueueConfig();
        }

        if (queueConfig != null && queueConfig.containsKey(category))
        {
            return queueConfig.get(category);
        }
        return defaultDelayTime;
    }
}
