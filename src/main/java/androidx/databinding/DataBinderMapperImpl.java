package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; it hands every layout lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.landebex.rl.DataBinderMapperImpl());
  }
}
