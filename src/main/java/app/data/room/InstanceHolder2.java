package app.data.room;

// 類別：InstanceHolder2
// 說明：提供一個共用的單例物件 INSTANCE。
public final
class InstanceHolder2 {

  // 單例 INSTANCE：整個程序共用一份。
  public static final InstanceHolder2 INSTANCE;

  // static {} 靜態初始化區塊：
  // 只在類別第一次被使用時執行一次，用來建立 INSTANCE 單例。
  static {
    // Created once during class initialization. The JVM makes that thread-safe without locks.
    InstanceHolder2 instance = new InstanceHolder2();
    INSTANCE = instance;
  }
}
