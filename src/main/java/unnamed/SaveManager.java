package unnamed;

import javax.microedition.rms.RecordStore;

/**
 **记录保存管理类，单例模式，实例只有一个。
 */
public final class SaveManager {
    
    public static RecordStore rs;//静态变量，整个记录只有一个改变量，静态变量。
    
    public static String rsName = "sowGilr";//存储数据RecordStore名称
    
    public static SaveManager instance;//实例
    
    static
    {
        initStore();
    }
    
    private SaveManager()
    {
    }
    
    public final static SaveManager getInstance()
    {
        if(instance == null)
        {
            instance = new SaveManager();
        }
        return instance;
    }
    
    public final SaveData load(boolean[] flags)
    {
        SaveData savedata = null;
        try{
            // Record 1 holds the flag count written by save, and record i+2 holds the data for
            // slot i.
            rs = RecordStore.openRecordStore(rsName, false);
            byte[] br = rs.getRecord(1);
            int len;
            // Only the smaller of the stored count and flags.length is read. A stored byte of 0
            // gives no data.
            if((len = br[0]) > flags.length){
                len = flags.length;
            }
            byte[][] datas = new byte[len][];
            for(int i = 0;i<len;i++){
                if(flags[i])datas[i] = rs.getRecord(i+2);
            }
            savedata = new SaveData();
            savedata.flags = flags;
            savedata.fromBytes(datas);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                // The store is always closed after use. A later call reopens it.
                rs.closeRecordStore();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return savedata;
    }
    public final void save(SaveData savedata)
    {   
        System.out.println("in the save");
        byte[][] datas = savedata .toBytes();
        boolean[] flags = savedata.flags;
        System.out.println("flag.length ="+flags.length+" data.length ="+datas.length);
        try{
            rs = RecordStore.openRecordStore(rsName,false);
            int nums = flags.length;
            byte[] data = new byte[1];
            // The count is stored in one byte, so flags must have at most 127 entries to read back
            // as the same positive value.
            data[0] = (byte)nums;
            rs.setRecord(1, data,0, data.length);
            System.out.println("after the rs.setRecord(1,new byte[]{nums},0,1)");
            for(int i = 0;i<flags.length;i++){
                
                // Only flagged slots are overwritten. Other records keep their earlier contents.
                if(flags[i])rs.setRecord(i+2, datas[i], 0, datas[i].length);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                rs.closeRecordStore();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        
        System.out.println("after save");
    }
    
   
    
    public final boolean hasRecord(){
        boolean flag = true;
        try{
            rs = RecordStore.openRecordStore(rsName, false);
            // A freshly created store has a 0 in record 1, so this means nothing was saved yet.
            if(rs.getRecord(1)[0] == 0)flag = false;
        }catch(Exception e){
            System.out.println("in the hasRecord");
            e.printStackTrace();
        }finally{
            try{
                rs.closeRecordStore();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        System.out.println("flag ="+flag);
        return flag;
    }
    
    private static void initStore()
    {
        try
        {
            // We want to open the RecordStore, but NOT create a new one
            rs = RecordStore.openRecordStore(
                                rsName,
                                false );                           
        }
        catch( Exception rsNotFound )
        {
            // Since we couldn't open the RecordStore, we better
            // create a new one
            try 
            {
                // We want to open with a createIfNecessary parameter
                // of true
                rs = RecordStore.openRecordStore(
                                    rsName,
                                    true );
                                    
                // A one-byte empty record
                byte[] tempArray = new byte[ 1 ];
                int nextID;
                
                // Create 11 empty records
                for(nextID = 0;nextID < 11;nextID++)
                {
                	rs.addRecord( tempArray, 0, tempArray.length );
                }
            }
            catch( Exception error )
            { 
                // Printing stack trace may help future debugging
                error.printStackTrace();
            }
        }
        finally
        {
            // In order to avoid locking the resource,
            // always put this in a finally clause.
            try 
            {
                // After this, rs is null until another method reopens the store.
                rs.closeRecordStore();            
            }
            catch( Exception noRS )
            {
                // Printing stack trace may help future debugging
                noRS.printStackTrace();
            }
            finally
            {
                // Set the RecordStore reference to null
                rs = null;
            }
        }
    }
}
