/*
 * Drives MapperMgrProxy and IBaseDao over MapperManager against an in-memory H2 database, with a
 * mapper XML file written at run time.
 */
package com.ralledor.framework.base.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.mybatis.session.MapperManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapperMgrProxyTest {

    public interface NoteMapper {
        int add(String text);

        List<String> all();
    }

    @TempDir
    Path dir;

    @Test
    void daoWritesAndReadsThroughMyBatis() throws Exception {
        // Only these properties define the notes source; DB_CLOSE_DELAY=-1 keeps the in-memory
        // database alive between connections, and INIT creates the table on each one.
        System.setProperty("mapper.datasource.notes.driver", "org.h2.Driver");
        System.setProperty("mapper.datasource.notes.url",
            "jdbc:h2:mem:notes;DB_CLOSE_DELAY=-1;INIT=CREATE TABLE IF NOT EXISTS note(text VARCHAR(20))");
        System.setProperty("mapper.datasource.notes.user", "sa");
        // The namespace must equal the interface name so that MyBatis binds add and all to
        // NoteMapper's methods.
        Files.writeString(dir.resolve("NoteMapper.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \"https://mybatis.org/dtd/mybatis-3-mapper.dtd\">"
            + "<mapper namespace=\"" + NoteMapper.class.getName() + "\">"
            + "<insert id=\"add\">INSERT INTO note VALUES (#{text})</insert>"
            + "<select id=\"all\" resultType=\"string\">SELECT text FROM note ORDER BY text</select></mapper>");
        MapperMgrProxy proxy = new MapperMgrProxy();
        proxy.setMapperMgr(new MapperManager());
        proxy.setDataSource("notes");
        proxy.loadMapperFile(dir.toString(), List.of("NoteMapper.xml"));
        IBaseDao<NoteMapper> dao = new IBaseDao<NoteMapper>() { };
        dao.setMapperMgrProxy(proxy);

        dao.getMapperBatch(NoteMapper.class).add("b");
        assertEquals(1, dao.getMapper(NoteMapper.class).add("a"));
        // Row b came through the batch mapper, so seeing it here beside a shows that call was
        // committed.
        assertEquals(List.of("a", "b"), dao.getMapper(NoteMapper.class).all());
        proxy.setDataSource("unknown");
        // No properties exist for the unknown source, so the first mapper request for it is
        // expected to throw.
        assertThrows(IllegalArgumentException.class, () -> proxy.getMapper(NoteMapper.class));
    }
}
