package androidx.databinding;

/**
 * Looked up by DataBindingUtil through its package-private constructor. It merges the mappers of
 * every module that has data-binding layouts; only the app has any.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.syrevex.qr.DataBinderMapperImpl());
  }
}
