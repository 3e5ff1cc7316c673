package cn.zenlalor.security.dynamic_source;

import java.util.Map;

import org.springframework.security.access.ConfigAttribute;

/**
 * @Description : 动态权限数据源接口
 */
public interface DynamicSecurityService {

    /**
     * 加载资源ANT通配符和资源对应MAP
     */
    Map<String, ConfigAttribute> loadDataSource();

}
