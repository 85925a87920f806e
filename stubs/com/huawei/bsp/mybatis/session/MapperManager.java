package com.huawei.bsp.mybatis.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * Stand-in for the platform's MapperManager: hands on to MyBatis. A data source NAME is set by the system
 * properties mapper.datasource.NAME.driver, .url, .user and .password (a pooled JDBC source made on first use).
 * loadMapperFile(place, names) parses the mapper XML files place/name into every data source, present and
 * later. A mapper runs each call in its own session (simple or batch executor), committed at the call's end.
 */
public class MapperManager {
    private final Map<String, SqlSessionFactory> factories = new HashMap<>();

    private final List<String> mapperFiles = new ArrayList<>();

    public <T> T getMapper(Class<T> type, String dataSource) {
        return mapper(type, factory(dataSource), ExecutorType.SIMPLE);
    }

    public <T> T getMapperBatch(Class<T> type, String dataSource) {
        return mapper(type, factory(dataSource), ExecutorType.BATCH);
    }

    public synchronized void loadMapperFile(String place, List<String> list) {
        for (String name : list) {
            String file = new File(place, name).getPath();
            mapperFiles.add(file);
            factories.values().forEach(factory -> parse(factory.getConfiguration(), file));
        }
    }

    private <T> T mapper(Class<T> type, SqlSessionFactory factory, ExecutorType executorType) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try (SqlSession session = factory.openSession(executorType)) {
                Object result = method.invoke(session.getMapper(type), args);
                session.commit();
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    private synchronized SqlSessionFactory factory(String dataSource) {
        return factories.computeIfAbsent(dataSource, name -> {
            String prefix = "mapper.datasource." + name + ".";
            if (System.getProperty(prefix + "url") == null) {
                throw new IllegalArgumentException("No url set for data source " + name);
            }
            PooledDataSource pool = new PooledDataSource(System.getProperty(prefix + "driver"),
                System.getProperty(prefix + "url"), System.getProperty(prefix + "user"),
                System.getProperty(prefix + "password"));
            Configuration configuration = new Configuration(new Environment(name, new JdbcTransactionFactory(), pool));
            mapperFiles.forEach(file -> parse(configuration, file));
            return new SqlSessionFactoryBuilder().build(configuration);
        });
    }

    private static void parse(Configuration configuration, String file) {
        try (InputStream in = new FileInputStream(file)) {
            new XMLMapperBuilder(in, configuration, file, configuration.getSqlFragments()).parse();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
