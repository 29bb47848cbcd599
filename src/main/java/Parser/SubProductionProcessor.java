package Parser;

public class SubProductionProcessor extends REProcessor
{

    // DATA

    // Productions below production.length, built nodes above it.
    protected SubProductionProcessor[] subproduction;
    protected String type = null;


    // METHODS

    public SubProductionProcessor()
    {
    }


    public SubProductionProcessor(SubProductionProcessor[] subproduction, Object left, Object right, byte mode, String type)
    {

        super(left, right, mode);

        this.subproduction = subproduction;
        this.type = type;

    }


    /**
        an Integer side is the index of another node in subproduction
    */
    protected RETree evaluate(Object obj, String s) throws Exception
    {

        // Only an Integer side is an index into subproduction; it must lie within the array. Every
        // other side is matched by the REProcessor evaluation.
        if (obj instanceof Integer)
            return subproduction[((Integer)obj).intValue()].beginningMatches(s);

        return super.evaluate(obj, s);

    }

}
