/*
 * Turns each row of a column-mapped import into entity value objects ready to save. The
 * constructor groups the import columns by the entity that their property prefix resolves to
 * through the scheme's structure configuration. Each row conversion then finds the main entity by
 * a preset bill id, by person name and number, or by key columns, and uses its id to filter
 * related entities through their relation field. The numeric import type decides whether a found
 * or missing related record is an error, a new blank object, or kept for update, and the row's
 * cells are then copied into each object. The current row, current bill id and caches are instance
 * fields, so conversions of different rows must not interleave on one instance.
 */
package com.dornemex.shr.base.syssetting.app.io.fileImport;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.BOSObjectFactory;
import com.dornemex.bos.Context;
import com.dornemex.bos.ICommonBOSType;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.IMetaDataLoader;
import com.dornemex.bos.metadata.MetaDataLoaderFactory;
import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.bos.metadata.entity.EntityObjectInfo;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;
import com.dornemex.bos.metadata.entity.SelectorItemInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.ep.CoreBillBaseCustomInfo;
import com.dornemex.eas.ep.DataBaseCustomInfo;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.eas.hr.base.app.filter.StructureConfigConvertHelper;
import com.dornemex.eas.hr.emp.PersonCredentialsTypeInfo;
import com.dornemex.shr.base.syssetting.BaseItemCustomInfo;
import com.dornemex.shr.base.syssetting.ml.SHRWebResource;
import com.dornemex.shr.base.syssetting.util.LocaleUtils;
import com.dornemex.shr.base.syssetting.web.dynamic.model.DynamicModelInfo;
import com.dornemex.shr.baseconfig.QueryConfigFieldInfo;
import com.dornemex.shr.baseconfig.StructureConfigFilterColumnCollection;
import com.dornemex.shr.baseconfig.StructureConfigFilterColumnInfo;
import com.dornemex.shr.baseconfig.StructureConfigInfo;
import com.dornemex.shr.shrimport.SHRImportTypeEnum;
import com.dornemex.util.StringUtils;
import com.dornemex.util.enums.IntEnum;
import com.dornemex.util.enums.StringEnum;

import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DynamicModelHelper {
    private Context ctx = null;
    private String scheme = null;
    private SHRImportTypeEnum importTypeEnum = null;

    private static Logger logger =
                Logger.getLogger(DynamicModelHelper.class);

    /**
     * Cache from an import property name to an entity property name, filled lazily by
     * getEntityPropName.
     */
    private Map<String, String> importPropNameAndEntityPropMap = null;
    /**
     * Keyed by the upper-cased first segment of a property name, e.g. "PERSON" for "person.name".
     * Being a HashMap, the order in which entities are visited is not defined.
     */
    private Map<String, ImportEntityInfo> entityInfoMap = null;
    /**
     * Created on first use in getEntityInterface and kept for the life of this helper, so each
     * entity's ICoreBase is built once.
     */
    private Map<String, ICoreBase> entityICoreBase = null;

    private String mainEntityFullName = null;
    /**
     * Set in handleColumnInfo only when a registered entity's full name equals mainEntityFullName.
     * convertRowToDynamicModel looks up the main entity info by this key.
     */
    private String mainEntityShortName = null;

    /**
     * Starts true in the constructor and becomes false once a non-main entity that is not
     * multi-row is registered.
     */
    private boolean multiImport;

    private BaseRowInfo currentRow = null;
    
    /**
     * When non-empty, loadMainEntityInfo loads the main entity by this id instead of searching.
     * convertRowToDynamicModel replaces it with the main entity's id for the related-entity
     * lookups and clears it when it returns.
     */
    private String currentBillid = null;

    public DynamicModelHelper(String scheme, Context ctx,
                              Map<String, BaseColumnInfo> columnMap,
                              SHRImportTypeEnum importType) throws BOSException, EASBizException  {
        this.ctx = ctx;
        this.scheme = scheme;
        this.importPropNameAndEntityPropMap = new HashMap<String, String>();
        importTypeEnum = importType;
        // The scheme must have a main structure config. Its entity name decides which registered
        // entity is marked as main.
        StructureConfigInfo main =
                    StructureConfigConvertHelper.getMain(this.ctx, this.scheme);
        if (main==null) {
            throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "unable_get_primary_entity", ctx));
        }
        mainEntityFullName = main.getEntityName();
        entityInfoMap = new HashMap<String, ImportEntityInfo>();
        Iterator<Map.Entry<String, BaseColumnInfo>> iter =
            columnMap.entrySet().iterator();
        // 是否多表导入，false为只有主表导入,因为是多表的时候，导入多个单据头了
        multiImport = true;
        // 先处理表头列，未能处理的列（表体）放到后面再处理
        BaseColumnInfo columnInfo = null;
        // Holds columns that the first pass could not attach to any entity. They are retried only
        // after every other column, because an entity registered later under the same prefix can
        // then be found directly in entityInfoMap.
        ArrayList temp=new ArrayList();//表体信息
        while (iter.hasNext()) {
               columnInfo  = iter.next().getValue();
               if(!handleColumnInfo(columnInfo)){
                   //表体信息
                   temp.add(columnInfo);
               }         
        }
        Iterator tempIter=temp.iterator();
        while(tempIter.hasNext()){
            columnInfo=(BaseColumnInfo)tempIter.next();
            // The result is not checked here, so a column that still resolves to no entity is
            // added to none and is never read from the row.
            handleColumnInfo(columnInfo);
        }
    }
    /**
     * Entry point that allows one conversion attempt before the entity lookup.
     */
    private boolean handleColumnInfo(BaseColumnInfo columnInfo) throws EASBizException, BOSException{
        return handleColumnInfo(columnInfo,true);
    }
    
    
    /**
     * Makes the next row conversion load the main entity by this id. convertRowToDynamicModel
     * clears it afterwards, so it holds for one row only.
     */
    public void setCurrentBillid(String billId)
    {
        this.currentBillid = billId;
    }

    /**
     *处理列信息，如果是true，处理的是表头信息，false，表体信息。
     * @param columnInfo
     * @return
     * @throws EASBizException
     * @throws BOSException
     */
    private boolean handleColumnInfo(BaseColumnInfo columnInfo,boolean convertColumn) throws EASBizException,
                                                               BOSException {
        // Works in two stages. If the column's prefix already names a registered entity, the
        // column is attached as-is. Otherwise it is first passed through convertColumnInfo and
        // handled again with conversion off, and only then is a new entity resolved and
        // registered. It returns false only when no entity can be resolved.
        String shortName =
            getEntityShortNameByPropName(columnInfo.getPropName());
        ImportEntityInfo importEntityInfo = entityInfoMap.get(shortName);
        if (importEntityInfo == null) {
            if(convertColumn){
            // Conversion can change the prefix (for example to a parent's client number), so the
            // recursive call recomputes the short name. Passing false stops a second conversion
            // and any further recursion.
            columnInfo = convertColumnInfo(columnInfo);
              //下次重新构建columnInfo
              return handleColumnInfo(columnInfo,false);
            }
              importEntityInfo = getImportEntityInfo(columnInfo.getPropName());
              // Nothing is registered on failure, which lets the constructor retry this column
              // after the others.
              if(importEntityInfo==null){
                  return false;
              }
              entityInfoMap.put(shortName, importEntityInfo);
              // Matching is by full entity name, so the main flag is set on whichever prefix maps
              // to the scheme's main entity.
              if (importEntityInfo.getEntityFullName().equals(mainEntityFullName)) {
                  mainEntityShortName = shortName;
                  importEntityInfo.setMainEntity(true);
              }
              if (multiImport ==
                  true && !importEntityInfo.isMainEntity() &&
                  !importEntityInfo.isMultiRow()) {
                  multiImport = false;
              }
          }
          // Columns are added in the order they are handled, which is also the order
          // assignInfoSaveValue writes them.
          importEntityInfo.addImportColumn(columnInfo);
        return true;
    }

    /**
     * 表格导入的列，如果导入的不是主基础资料是转换成基础资料
     * 
     * @param columnInfo
     * @return
     */
    private BaseColumnInfo convertColumnInfo(BaseColumnInfo columnInfo) throws BOSException {
        // Rewrites a column only when its query field belongs to a base-data config whose parent
        // config is not base data. In every other case, including an unknown key, the column is
        // returned unchanged.
        String propName = columnInfo.getPropName();
        if (logger.isDebugEnabled()){
            logger.debug("debugxg1"+propName);
        }
        QueryConfigFieldInfo fieldInfo =
            StructureConfigConvertHelper.getQueryFieldByKey(ctx, scheme, propName);
        if(fieldInfo==null){
            // 无取到配置则直接返回
            return columnInfo;
        }        
        StructureConfigInfo configInfo = fieldInfo.getFactField().getStructureConfig();
        if (!configInfo.isBaseData()) {
            return columnInfo;
        }
        StructureConfigInfo parentConfigInfo = configInfo.getParent();
        if (parentConfigInfo.isBaseData()) {
            return columnInfo;
        }
        if (logger.isDebugEnabled()){
            logger.debug("debugxg2"+propName);
        }
        // The config is reloaded by id within this scheme before its relation name is read from
        // the filter columns.
        configInfo = StructureConfigConvertHelper.getStructureConfigByID(ctx, configInfo.getId().toString(), scheme);
        String tempRelationName = getRelationName(configInfo);
        
        if (logger.isDebugEnabled()){
            logger.debug("debugxg3"+parentConfigInfo.getId()+"|"+parentConfigInfo.getName());
        }
        // The new property is the parent's client number in upper case, a dot and the relation
        // field. For example, client number "abc" with relation "person" gives "ABC.person", so
        // the value is imported as the parent entity's relation property.
        String parentShortName = parentConfigInfo.getClientNumber().toUpperCase();
        BaseColumnInfo tempColumnInfo =
            new BaseColumnInfo(new StringBuilder(parentShortName).append(".")
                                                                 .append(tempRelationName)
                                                                 .toString(),
                               columnInfo.getName(), columnInfo.isNecessary(),
                               0, null);
        // Keeps the original column index so the value is still read from the same cell of each
        // row.
        tempColumnInfo.setColumnIndex(columnInfo.getColumnIndex());
        return tempColumnInfo;
    }

    /**
     * "person.name" gives "PERSON". A name without dots is upper-cased whole. If split yields no
     * parts, as for ".", the whole name is upper-cased instead.
     */
    private String getEntityShortNameByPropName(String propName) {
        String[] strs = propName.split("\\.");
        return strs.length > 0 ? strs[0].toUpperCase() : propName.toUpperCase();
    }

    private ImportEntityInfo
                  getImportEntityInfo(String propName) throws BOSException, EASBizException {
        // Resolves the structure config for a property in one of two ways. If the property is a
        // configured query field, the field's own config is used. Otherwise the first segment is
        // looked up as a config number in this scheme. It returns null only when neither lookup
        // finds a config.
        QueryConfigFieldInfo fieldInfo =
            StructureConfigConvertHelper.getQueryFieldByKey(ctx, scheme, propName);
        StructureConfigInfo configInfo = null;
        if(fieldInfo==null){
            // 列名不是结构配置的列，看是主表的列还是单据头或表体的列
            String[] split = propName.split("\\.");
            String tempRelationName="";
            if(split.length>0){
                tempRelationName = split[0];
            }
            configInfo= StructureConfigConvertHelper.getStructureConfigByNumber(ctx, tempRelationName, scheme);
            if(configInfo==null){
                return null;
            }
        }
        ImportEntityInfo entityInfo = new ImportEntityInfo();
        // 不需要右键设置的单据头，上面可以直接取到主表的结构配置
        if (configInfo == null) {
            configInfo = fieldInfo.getFactField().getStructureConfig();
            // The config is reloaded by id using its own scheme number, not this helper's scheme.
            configInfo = StructureConfigConvertHelper.getStructureConfigByID(ctx, configInfo.getId()
                                                                                            .toString(),
                                                                             configInfo.getScheme().getNumber());
        }

        entityInfo.setEntityAliasName(configInfo.getAlias());
        entityInfo.setConfigInfo(configInfo);
        entityInfo.setEntityFullName(configInfo.getEntityName());
        entityInfo.setMultiRow(configInfo.isMultiRow());
        // 为单据头提供单据头是否只能选一条相关配置信息
        if (configInfo.isMultiRow() && configInfo.isSupportSingleView()) {
            entityInfo.setSingleShowCondition(configInfo.getSingleCondition());
        }
        entityInfo.setSingleFields(configInfo.getSingleFields());
        // Only configs with a parent get a relation name. That name later links the entity to the
        // main one in loadEntityInfo and assignInfoSaveValue.
        if (configInfo.getParent() != null) {
            String tempRelationName = getRelationName(configInfo);
            entityInfo.setRelationName(tempRelationName);
        }
        return entityInfo;
    }
    private String getRelationName(StructureConfigInfo configInfo){
        String tempRelationName = null;
        StructureConfigFilterColumnCollection filterColumnList =
            configInfo.getFilterColumn();
        for (int i = 0, size = filterColumnList.size(); i < size; i++) {
                StructureConfigFilterColumnInfo filterColumn =
                    filterColumnList.get(i);
                // The first filter column that has a parent column decides the result. If the
                // client side is "id", the parent column is returned. If the parent side is "id",
                // the client column is returned. If both sides are "person", "person" is returned.
                // With no match the result is null, so no relation name is set.
                if (filterColumn.getParentColumn() != null && "id".equalsIgnoreCase(filterColumn.getClientColumn())) {
                    tempRelationName = filterColumn.getParentColumn();
                    break;
                } else if (filterColumn.getParentColumn() != null && "id".equalsIgnoreCase(filterColumn.getParentColumn())) {
                    tempRelationName = filterColumn.getClientColumn();
                    break;
                } else if (filterColumn.getParentColumn() != null && "person".equalsIgnoreCase(filterColumn.getParentColumn())
                        && "person".equalsIgnoreCase(filterColumn.getClientColumn())) {
                    //兼容性支持，人员表单字段关联为人员，价值存放的是 Person.Id 
                    return filterColumn.getParentColumn();
                }
            }
        return tempRelationName;
    }
    public void setRow(BaseRowInfo row) {
        currentRow = row;
    }

    /**
     * Returns a cached ICoreBase for the entity, creating it through BOSObjectFactory on first
     * request.
     */
    public ICoreBase getEntityInterface(String entityName) {
        if (entityICoreBase == null) {
            entityICoreBase = new HashMap<String, ICoreBase>();
        }
        ICoreBase coreBase = entityICoreBase.get(entityName);
        if (coreBase == null) {
            MetaDataPK entityPK = MetaDataPK.create(entityName);
            try {
                coreBase =
                        (ICoreBase)BOSObjectFactory.createCommonBOSObject(ctx, entityPK);
                entityICoreBase.put(entityName, coreBase);
            } catch (BOSException e) {
                // ImportException is thrown from a method with no throws clause, so it is
                // unchecked. Callers see a lookup failure as a runtime error that keeps the
                // original cause.
                throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "get_api_instance_error", ctx), e);
            }
        }
        return coreBase;
    }

    /**
     * Sets the row and converts it in one call. It is equivalent to setRow followed by the
     * no-argument overload.
     */
    public DynamicModelInfo convertRowToDynamicModel(BaseRowInfo row)
                                                      throws ImportException {
        currentRow = row;
        return convertRowToDynamicModel();
    }

    public DynamicModelInfo convertRowToDynamicModel() {
        // A row must be set first, through setRow or the overload above.
        if (currentRow == null) {
            throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "row_data_isempty", ctx));
        }
        ImportEntityInfo mainEntityInfo =
            entityInfoMap.get(mainEntityShortName);
        // A missing main entity aborts the row. Related entities are never created without one.
        CoreBaseInfo mainCoreBaseInfo = loadMainEntityInfo(mainEntityInfo);
        if (mainCoreBaseInfo == null) {
            throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "entity_not_found", ctx));
        }
        // This must happen before the loop, because loadEntityInfo filters related entities by
        // this id through their relation field.
        currentBillid = mainCoreBaseInfo.getId().toString();
        DynamicModelInfo dyModelInfo = new DynamicModelInfo();
        HashMap<String, IObjectValue> valueMap =
            new HashMap<String, IObjectValue>();
        // Per entity full name: true means an object is present, and false means the row supplies
        // no value for that entity. No entry means the row has values but no record was found, so
        // later steps either create an object or report an error.
        HashMap<String,Boolean> hasData = new HashMap<String,Boolean>();
        valueMap.put(mainEntityInfo.getEntityFullName(), mainCoreBaseInfo);
        hasData.put(mainEntityInfo.getEntityFullName(), true);
        dyModelInfo.setValueMap(valueMap);
        Iterator<Map.Entry<String, ImportEntityInfo>> iter =
            entityInfoMap.entrySet().iterator();
        ImportEntityInfo entityInfo = null;
        while (iter.hasNext()) {
            entityInfo = iter.next().getValue();
            // 如果是主表已存在
            if (valueMap.containsKey(entityInfo.getEntityFullName())) {
                continue;
            }
            CoreBaseInfo baseInfo = loadEntityInfo(entityInfo);
            // 新增导入时，已存在的证件类型视为未加载，不作为已存在数据处理
            if ((Object) baseInfo instanceof PersonCredentialsTypeInfo && importTypeEnum.getValue() == 10) {
                baseInfo = null;
            }
            if (baseInfo == null) {
                //如果没有数据，查询导入的字段是否有数据，如果有数据抛出异常
                SelectorItemCollection coll = getLoadSelectorColl(entityInfo.getImportColumn());
                // Only a blank entity is marked false. One with values but no record keeps no
                // entry, so verifyOrCreateBlankBaseInfo still acts on it.
                if (coll.size() == 0) {
                    hasData.put(entityInfo.getEntityFullName(), false);
                }
            } else {
                valueMap.put(entityInfo.getEntityFullName(), baseInfo);
                hasData.put(entityInfo.getEntityFullName(), true);
            }
        }
        try {
            // Verification must come first. assignInfoSaveValue expects an object for every entity
            // not marked false. The finally block clears the bill id even when either step throws.
            verifyOrCreateBlankBaseInfo(dyModelInfo, hasData);
            assignInfoSaveValue(dyModelInfo,hasData);
        } finally {
            currentBillid = null;
        }
        return dyModelInfo;
    }

    // 验证是否已存在数据，如果没有数值在配置的表中，新建一条，
    private void verifyOrCreateBlankBaseInfo(DynamicModelInfo dyModelInfo,HashMap<String,Boolean> hasData) {
        // Adjusts valueMap for each non-main entity that is not marked blank, according to the
        // import type value. It collects a message for every entity that breaks the type's rule
        // and throws once at the end, so one row reports all its entity errors together.
        HashMap<String, IObjectValue> valueMap = dyModelInfo.getValueMap();
        StringBuffer errorMsg = new StringBuffer();
        Iterator<Map.Entry<String, ImportEntityInfo>> iter =
            entityInfoMap.entrySet().iterator();
        ImportEntityInfo entityInfo = null;
        IObjectValue baseInfo = null;
        String tempEntityFullName = null;
        while (iter.hasNext()) {
            entityInfo = iter.next().getValue();
            if (entityInfo.isMainEntity()) {
                continue;
            }
            tempEntityFullName = entityInfo.getEntityFullName();
            // An explicit false means the row gave this entity no values, so there is nothing to
            // check or create.
            if(hasData.get(tempEntityFullName)!=null && hasData.get(tempEntityFullName)==false){
                continue;
            }
            baseInfo = valueMap.get(tempEntityFullName);
            // 新增导入处理,不允许存在相同的值
            switch (importTypeEnum.getValue()) {
            // Under value 10 a missing record gets a new blank object, and a found record is an
            // error.
            case 10:
                if (baseInfo == null) {
                    valueMap.put(tempEntityFullName, createInfo(tempEntityFullName));
                } else {
                    // 身份类别∈人员信息,允许重复
                    if(!(baseInfo instanceof PersonCredentialsTypeInfo))
                    {
                      String emsg = MessageFormat.format(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "add_fails_already_exist", ctx), entityInfo.getEntityAliasName());
                      errorMsg.append(emsg);
                    }
                }
                break;
            // 覆盖导入处理,不存在数据抛出错误
            case 20:
                // Under value 20 a found record is required.
                if (baseInfo == null) {
                    String emsg = MessageFormat.format(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "cover_fails_not_load", ctx), entityInfo.getEntityAliasName());
                    errorMsg.append(emsg);
                } else {
                    // The loaded record is replaced by a blank object with the same id. Fields not
                    // supplied in the row are therefore not carried over from the stored record.
                    CoreBaseInfo coreBaseInfo = createInfo(tempEntityFullName);
                    coreBaseInfo.setId(((CoreBaseInfo)baseInfo).getId());
                    valueMap.put(tempEntityFullName, coreBaseInfo);
                }
                break;
            // Under value 30 a found record is required and kept as loaded, so the row only
            // changes the columns it fills.
            case 30:
                if (baseInfo == null) {
                    String emsg = MessageFormat.format(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "update_fails_not_load", ctx), entityInfo.getEntityAliasName());
                    errorMsg.append(emsg);
                }
                break;
            // Under value 40 a missing record gets a new blank object, and a found record is kept
            // for update.
            case 40:
                if (baseInfo == null) {
                    valueMap.put(tempEntityFullName, createInfo(tempEntityFullName));
                }
                break;
            default:
            	break;
            }
        }
        // Messages are concatenated without a separator into a single exception.
        String emsg = errorMsg.toString();
        if (!StringUtils.isEmpty(emsg)) {
            throw new ImportException(emsg);
        }
    }

    private void assignInfoSaveValue(DynamicModelInfo dyModelInfo,
                                     HashMap<String, Boolean> hasData) {
        // Copies each row cell into its entity object, links non-main entities to the main object,
        // and stores the objects in a save map with the main entity first.
        HashMap<String, IObjectValue> tempObjMap =
            dyModelInfo.getValueMap();
        LinkedHashMap<String, IObjectValue> saveModelMap =
            new LinkedHashMap<String, IObjectValue>();
        Iterator<Map.Entry<String, ImportEntityInfo>> iter =
            entityInfoMap.entrySet().iterator();
        ImportEntityInfo entityInfo = null;
        IObjectValue coreBase = null;
        BaseColumnInfo tempColumnInfo = null;
        Object tempValue = null;
        // Only import type values 40 and 30 use update-style assignment below.
        boolean hasUpdate = importTypeEnum.getValue() == 40 || importTypeEnum.getValue() == 30;
        while (iter.hasNext()) {
            entityInfo = iter.next().getValue();
            Boolean has =hasData.get(entityInfo.getEntityFullName());
            if(has !=null && !has){
                continue;
            }
            coreBase =
                    tempObjMap.get(entityInfo.getEntityFullName());
            // Update-style assignment applies only to objects that already have a primary key. For
            // example, under value 40 a loaded record gets update rules, while a newly created
            // blank one is filled with every cell, empty ones included.
            boolean tempBoolean = hasUpdate && coreBase.get(coreBase.getPKField())!=null;
            List<BaseColumnInfo> columnInfoList =
                entityInfo.getImportColumn();
            boolean isPersonEntity =isPersonEntity(entityInfo.getEntityFullName());
            for (int i = 0, size = columnInfoList.size(); i < size; i++) {
                tempColumnInfo = columnInfoList.get(i);
                // The person's name and number only locate the main Person record in
                // loadMainEntityInfo and are not written back.
                if(isPersonEntity && ("person.name".equals(tempColumnInfo.getPropName()) || "person.number".equals(tempColumnInfo.getPropName()))){
                    //人员信息的姓名和编码不赋值
                    continue;
                }
                tempValue =
                        currentRow.getValueOfObjectByIndex(tempColumnInfo.getColumnIndex());
                if (tempBoolean) {
                    String valString =
                        currentRow.getValueOfStringByIndex(tempColumnInfo.getColumnIndex());
                    // In update mode an empty cell leaves the stored value untouched, while a cell
                    // equal to UPDATE_BLANK_FLAG sets it to null explicitly.
                    if (StringUtils.isEmpty(valString)) {
                        continue;
                    }

                    if (ValueCovertUtils.UPDATE_BLANK_FLAG.equals(valString)) {
                        tempValue = null;
                    }
                }
                // Only the second segment of the import name is written, e.g. "person.number"
                // becomes "number".
                String valString = getEntityPropName(tempColumnInfo.getPropName());
                coreBase.put(valString, tempValue);
                // For data type 1 the same value is also written to three locale-suffixed
                // properties: the name, "_" and each locale's display name.
                if (1 == tempColumnInfo.getDataType()) {
                    coreBase.put(new StringBuilder(String.valueOf(valString)).append("_").append(LocaleUtils.locale_l1.getDisplayName()).toString(), tempValue);
                    coreBase.put(new StringBuilder(String.valueOf(valString)).append("_").append(LocaleUtils.locale_l2.getDisplayName()).toString(), tempValue);
                    coreBase.put(new StringBuilder(String.valueOf(valString)).append("_").append(LocaleUtils.locale_l3.getDisplayName()).toString(), tempValue);
                }
            }
            String tempRelate = entityInfo.getRelationName();
            if (!StringUtils.isEmpty(tempRelate)) {
                IObjectValue mainValue =
                    tempObjMap.get(mainEntityFullName);
                // 因为reletaion取值，是根据dyinfo数据的顺戏的，配置主表或单据头将不会有值
                if (mainValue != null) {
                    // Links this entity to the main object through its relation property. The main
                    // entity itself has no relation name, so it is never linked to itself.
                    coreBase.put(tempRelate, mainValue);
                }
            }
        }
        // 把主表放到最前面，由于导入后肯能没有数值，所以有可能主表没有存进来，就不用管了
        if (tempObjMap.containsKey(mainEntityFullName)) {
            // The main entity is moved out of the value map and put first in the LinkedHashMap, so
            // it comes before every related entity in the save order.
            saveModelMap.put(mainEntityFullName,
                             tempObjMap.get(mainEntityFullName));
            tempObjMap.remove(mainEntityFullName);
        }
        saveModelMap.putAll(tempObjMap);
        dyModelInfo.setSaveModelMap(saveModelMap);
    }

    /**
     * Finds at most one existing record for an entity. It returns null when the row gives the
     * entity no values or no filter can be built, because no key columns and no relation name
     * exist. It also returns null when nothing matches. More than one match is an error.
     */
    private CoreBaseInfo loadEntityInfo(ImportEntityInfo entityInfo) {
        FilterInfo filter = null;
        SelectorItemCollection coll =
            getLoadSelectorColl(entityInfo.getImportColumn());
        if (coll.size() == 0) {
            return null;
        }
        List<BaseColumnInfo> keyColumn = entityInfo.getKeyColumn();
        // Each key column adds an equality item built from its cell value.
        if (keyColumn != null && keyColumn.size() > 0) {
            filter = new FilterInfo();
            getLoadFilterInfo(filter, keyColumn);
        }
        // Related entities are also limited to records that point at the current main bill id.
        if (!StringUtils.isEmpty(entityInfo.getRelationName())) {
            if (filter == null) {
                filter = new FilterInfo();
            }
            filter.getFilterItems().add(new FilterItemInfo(entityInfo.getRelationName(),
                                                           currentBillid));
        }
        if (filter == null) {
            return null;
        }
        EntityViewInfo view = new EntityViewInfo();
        view.setFilter(filter);
        try {
            ICoreBase iCoreBase = getEntityInterface(entityInfo.getEntityFullName());
            CoreBaseCollection coreBaseColl = iCoreBase.getCollection(view);
            // Exactly one match is required, so a non-unique key and relation fails the row
            // instead of picking one record.
            int size = coreBaseColl.size();
            if (size == 0) {
                return null;

            } else if (size != 1) {
                throw new ImportException(MessageFormat.format(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource","load_entity_fails_mult", ctx), entityInfo.entityAliasName));
            } else {
                return coreBaseColl.get(0);
            }
        } catch (BOSException e) {
            throw new ImportException(MessageFormat.format(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource","load_existing_entity_fails", ctx), entityInfo.entityAliasName), e);
        }
    }

    private CoreBaseInfo loadMainEntityInfo(ImportEntityInfo entityInfo) {
        // A preset bill id takes priority over every search. EASBizException keeps its own
        // message, while BOSException gets a generic one.
        if(!StringUtils.isEmpty(currentBillid)){
            try{
                ICoreBase iCoreBase = getEntityInterface(entityInfo.getEntityFullName());
                CoreBaseInfo coreBase = iCoreBase.getValue(new ObjectUuidPK(currentBillid));
                return coreBase;
            } catch(EASBizException e){
                throw new ImportException(e.getMessage(),e);
            } catch (BOSException e) {
                throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource","load_existing_entity_error", ctx),e);
            }
        }
        FilterInfo filter = null;

        // Person is the only main entity searched by name and number instead of by key columns.
        if (isPersonEntity(entityInfo.getEntityFullName())) {
             filter = new FilterInfo();
            // These cells are read by property name, not by column index, and each one adds a
            // filter item only when it is non-empty.
            String number = currentRow.getValueOfString("person.number");
            String name = currentRow.getValueOfString("person.name");
            if (!StringUtils.isEmpty(name)) {
                filter.getFilterItems().add(
                        new FilterItemInfo(getEntityPropName("person.name"), name));
            }
            if (!StringUtils.isEmpty(number)) {
                filter.getFilterItems().add(
                        new FilterItemInfo(getEntityPropName("person.number"), number));
            }
            EntityViewInfo view = new EntityViewInfo();
            view.setFilter(filter);
            try {
                ICoreBase iCoreBase = getEntityInterface(entityInfo.getEntityFullName());
                CoreBaseCollection coreBaseColl = iCoreBase.getCollection(view);
                int size = coreBaseColl.size();
                if (size == 0) {
                                // This is not a BOSException, so it passes through the catch below
                                // unchanged.
                                throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "unable_load_entity", ctx, new Object[] {
                                                  entityInfo.getEntityAliasName() }));
            } else if (size==1) {
                return coreBaseColl.get(0);
            } else {
                // With several matches, a record is kept only if its name and number are equal by
                // String.equals to every non-empty value given. For example, three hits of which
                // one matches both values exactly return that one, while zero or two exact matches
                // fail.
                CoreBaseInfo base =null;
                int count = 0;
                for(int i =0;i<size;i++){
                    CoreBaseInfo baseInfo = coreBaseColl.get(i);
                    if((StringUtils.isEmpty(name)||name.equals(baseInfo.getString("name")))&& 
                            (StringUtils.isEmpty(number)||number.equals(baseInfo.getString("number")))){
                        base = baseInfo;
                        count++;
                    }
                    
                }
                if(count == 1){
                    return base;
                }
                
                throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "load_mult_entity", ctx, new Object[] {
                                  entityInfo.getEntityAliasName() }));
            }
        } catch (BOSException e) {
            throw new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource","load_existing_entity_fails", ctx, new Object[] { entityInfo.getEntityAliasName() }),e);
        }
        }
        // Other main entities use the same key-column and relation lookup as related entities.
        return loadEntityInfo(entityInfo);
    }
    private boolean isPersonEntity(String entityFullName){
        // Compared against one fixed full entity name.
        return "com.dornemex.eas.basedata.person.app.Person".equals(entityFullName);
    }

    /**
     * Adds one equality item per key column to the given filter and returns that same filter.
     * String, Timestamp, Date and other values are used as they are. String and int enums are
     * reduced to their value, and a CoreBaseInfo to its id.
     */
    private FilterInfo getLoadFilterInfo(FilterInfo filter,
                                         List<BaseColumnInfo> keyColumn) {
        BaseColumnInfo columnInfo = null;
        for (int i = 0, size = keyColumn.size(); i < size; i++) {
            columnInfo = keyColumn.get(i);
            String key = columnInfo.getPropName();
            String entityPropName = getEntityPropName(key);
            Object value =
                currentRow.getValueOfObjectByIndex(columnInfo.getColumnIndex());
            if (value instanceof String) {
                filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                               value));
            } else if (value instanceof Timestamp) {
                filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                               value));
            } else if (value instanceof Date) {
                filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                               value));
            } else if (value instanceof com.dornemex.util.enums.Enum) {
                // An enum that is neither a StringEnum nor an IntEnum adds no item, so that key
                // column does not narrow the search.
                if (value instanceof StringEnum) {
                    StringEnum en = (StringEnum)value;
                    filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                                   en.getValue()));
                } else if (value instanceof IntEnum) {
                    IntEnum en = (IntEnum)value;
                    filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                                   Integer.valueOf(en.getValue())));
                }
            } else if (value instanceof CoreBaseInfo) {
                CoreBaseInfo coreBaseInfo = (CoreBaseInfo)value;
                filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                               coreBaseInfo.getId()));
            } else {
                filter.getFilterItems().add(new FilterItemInfo(entityPropName,
                                                               value));
            }
        }
        return filter;
    }

    /**
     * Lists the entity properties whose cells are non-empty in the current row. An empty result is
     * how the other methods tell that the row gives an entity nothing.
     */
    private SelectorItemCollection
                   getLoadSelectorColl(List<BaseColumnInfo> columnList) {
        BaseColumnInfo columnInfo = null;
        SelectorItemCollection coll = new SelectorItemCollection();
        for (int i = 0, size = columnList.size(); i < size; i++) {
            columnInfo = columnList.get(i);
            String key = columnInfo.getPropName();
            String entityPropName = getEntityPropName(key);
            String value =
                currentRow.getValueOfStringByIndex(columnInfo.getColumnIndex());
            if (!StringUtils.isEmpty(value)) {
                coll.add(new SelectorItemInfo(entityPropName));
            }
        }
        return coll;
    }

    /**
     * Returns the segment after the first dot, e.g. "person.name" gives "name" and "A.b.c" gives
     * "b". A name without a dot gives null.
     */
    private String getEntityPropName(String importPropName) {
        String entityPropName = importPropNameAndEntityPropMap.get(importPropName);
        if (entityPropName==null) {
            String[] strs = importPropName.split("\\.");
            if (strs.length > 1) {
                entityPropName = strs[1];
            }
            // A null result is stored too, but get returns null for it again, so such names are
            // recomputed on every call.
            importPropNameAndEntityPropMap.put(importPropName, entityPropName);
        }
        return entityPropName;
    }
    
    /**
     * Creates a blank value object for the entity by loading its metadata, instantiating the value
     * class through its public no-argument constructor, and setting the BOS type where the object
     * accepts one.
     */
    private CoreBaseInfo createInfo(String entityFullName) {
        IMetaDataLoader loader = MetaDataLoaderFactory.getMetaDataLoader(ctx);
        MetaDataPK metaDataPK = MetaDataPK.create(entityFullName);
        EntityObjectInfo eoInfo = loader.getEntity(metaDataPK);
        String valueClassName = eoInfo.getObjectValueClass();
        CoreBaseInfo info = null;
        try {
            Class<?> c = Class.forName(valueClassName);
            Constructor<?> cst = c.getConstructor();
            info = (CoreBaseInfo)cst.newInstance();
            // Only the first matching type gets its BOS type set. The PK is set only for dynamic
            // entities whose object implements ICommonBOSType.
            if ((Object) info instanceof DataBaseCustomInfo) {
                ((DataBaseCustomInfo)(Object) info).setBOSType(eoInfo.getType());
            } else if ((Object) info instanceof BaseItemCustomInfo) {
                ((BaseItemCustomInfo)(Object) info).setBOSType(eoInfo.getType());
            } else if ((Object) info instanceof CoreBillBaseCustomInfo) {
                ((CoreBillBaseCustomInfo)(Object) info).setBOSType(eoInfo.getType());
            } else if (eoInfo.isDynamic() && info instanceof ICommonBOSType) {
                ICommonBOSType commonObject = (ICommonBOSType)info;
                commonObject.setBOSType(eoInfo.getType());
                commonObject.setPK(metaDataPK);
            }
        } catch (Exception e) {
            // Any failure in loading, reflection or casting becomes one ImportException that keeps
            // the cause.
            ImportException importException =
                new ImportException(SHRWebResource.getString("com.dornemex.shr.base.syssetting.CommonserviceResource", "creat_object_fails", ctx), e);
            throw importException;
        }
        return info;
    }

}
