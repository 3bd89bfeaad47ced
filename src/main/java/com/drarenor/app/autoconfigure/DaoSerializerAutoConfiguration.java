/*
 * Declares five DAO serializer and deserializer beans, each a new instance with no dependencies.
 * Each bean's name is the simple name of its class. The DependsOn list delays them until the DAO
 * provider and JSON config beans exist.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.app.dao.serializer.DWDataSetDeserializer;
import com.drarenor.app.dao.serializer.DWDataSetSerializer;
import com.drarenor.app.dao.serializer.DWObjectSerializer;
import com.drarenor.app.dao.serializer.DWQueryElementDeserializer;
import com.drarenor.app.dao.serializer.DWRowHashMapSerializer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * Same prerequisite beans as the other DAO configurations, without the DAO properties bean.
 */
@DependsOn({"daoUpdateTenantDataSource","daoRequestContextProvider","daoUpdateDataSource","daoModuleNameProvider",
        "daoSpringContextProvider","daoConfigProvider","daoResourceBundleProvider","daoClassProvider",
        "dw-spring-context-utils","dw-json-config"})
@Configuration
public class DaoSerializerAutoConfiguration {

    // Explicit bean names let other code look these up by name rather than by type.
    @Bean(name = "DWObjectSerializer")
    public DWObjectSerializer objectSerializer(){
        return new DWObjectSerializer();
    }

    @Bean(name = "DWRowHashMapSerializer")
    public DWRowHashMapSerializer rowHashMapSerializer(){
        return new DWRowHashMapSerializer();
    }

    @Bean(name = "DWQueryElementDeserializer")
    public DWQueryElementDeserializer queryElementDeserializer(){
        return new DWQueryElementDeserializer();
    }

    @Bean(name = "DWDataSetSerializer")
    public DWDataSetSerializer dataSetSerializer(){
        return new DWDataSetSerializer();
    }

    @Bean(name = "DWDataSetDeserializer")
    public DWDataSetDeserializer dataSetDeserializer(){
        return new DWDataSetDeserializer();
    }

}
