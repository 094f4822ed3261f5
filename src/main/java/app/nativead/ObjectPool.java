package app.nativead;

import app.core.ItemList;
import app.core.KeyedStore;

/**
 * Pool de reciclagem de instâncias por tipo.
 * Mantemos um mapa Class -> ItemList de instâncias.
 */
public class ObjectPool 
{
    public KeyedStore pools = new KeyedStore(); // key: Class, value: ItemList

    public ObjectPool() {}

    /** Pré-popula o pool com instâncias por reflexão (usa newInstance). */
    @SuppressWarnings("unchecked")
    public void preload(Class clazz, int count) throws Exception 
    {
    	fill(clazz, count);
    }

    public final void fill(Class clazz, int count) throws Exception 
    {
        for (int i = 0; i < count; i++) 
        {
            addInstance(clazz);
        }
    }

    public final void addInstance(Class clazz) throws Exception
    {
        // Requires a public no-argument constructor; the reflective call throws on abstract types
        // or when that constructor is absent, and nothing is added then.
        Object obj = clazz.newInstance();

        // The pool for a type is created lazily on its first instance, so fill with a count of
        // zero leaves the type without a pool.
        if(pools.get(clazz) == null)
        {
        	pools.put(clazz, new ItemList());
        }
        
        ((ItemList)pools.get(clazz)).add(obj);
    }

    /**
     * Retira a primeira instância do pool do tipo.
     * Retorna null se o tipo não tem pool ou se o pool está vazio.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object obtain(Class clazz) 
    {
    	if(pools.get(clazz) != null)
    	{
    		ItemList l = (ItemList)pools.get(clazz);

            if (l.size() == 0) return null;

            // Takes from the front, so instances come out in the order they were added.
            Object obj = l.get(0);

            ((ItemList)pools.get(clazz)).removeAt(0);
            
            return obj;
    	}

		return null;
    }

    /** Devolve o objeto ao pool do seu tipo, se esse pool existir. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public void recycle(Object obj)
    {
        // Keyed by the exact runtime class, so a subclass instance never joins its parent's pool;
        // a null obj throws here.
        Class clazz = obj.getClass();

        // Objects of a type never preloaded are dropped rather than starting a new pool.
        if (pools.get(clazz) != null) 
        {
            ((ItemList)pools.get(clazz)).add(obj);
        }
    }

    /**
     * Esvazia todos os pools.
     */
    public void clear()
    {
        // Drops the pools themselves, not just their contents, so recycle discards everything
        // until the types are filled again.
        pools.clear();
    }
}
