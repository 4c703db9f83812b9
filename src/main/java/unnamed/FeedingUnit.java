/*
 * A feeding walker: while absorbing, it heads for a random dropped feed item in its lane's queue,
 * and when it is within two pixels of one, it removes that item from the queue and the flyers and
 * uses it for its owner. Otherwise it passes applyMove the position of the first FeedingUnit on
 * its home side, or it stops once it belongs there.
 */
package unnamed;

public class FeedingUnit extends Unit
{

    public FeedingUnit(int id, byte kind)
    {
        super(0, 0, id, kind);
        homeLane = 0;
    }

    public void reset()
    {
        super.reset();
    }

    public final void capStat()
    {
        super.capStat();
        // Only a unit at home and not absorbing has its cooldown capped at 150.
        if(!absorbing && owner == homeLane && cooldown > 150)
            cooldown = 150;
    }

    public void onIdle()
    {
    }

    public DroppedItem randomParticle()
    {
        // chooseTarget calls this only after checking that the lane's queue is non-empty.
        return (DroppedItem)MapBattleScene.feedQueues[lane].elementAt(MathUtil.random(MapBattleScene.feedQueues[lane].size()));
    }

    public final void chooseTarget()
    {
        if(!absorbing && homeLane == owner)
        {
            stop();
            return;
        }
        Point l = new Point();
        if(absorbing && MapBattleScene.feedQueues[lane].size() > 0)
        {
            Entity2 particle;
            if((particle = randomParticle()) != null)
            {
                l.x = particle.posX;
                l.y = particle.posY;
                state = 2;
                pendingMove = l;			
				return;
            } else
            {
            	stop();
            	return;
            }
        }
        Unit unit;
        int size = GameMap.objectsLayer.size();
        // Head for the first unit belonging to this unit's home side
        for(int i = 0; i < size; i++)
        {
            if((unit = (Unit)GameMap.objectsLayer.elementAt(i)) instanceof FeedingUnit && unit.owner == homeLane)
            {
                l = new Point(unit.posX, unit.posY);
                break;
            }
        }
        // Outside lane 1, a unit standing on a blocked cell stops rather than moving.
        if(lane != 1 && !GameMap.isClear(posX, posY))
        {
            stop();
            return;
        }
        applyMove(l);
    }

    public void applyMove(Point l)
    {
    	
    }

    public final void absorbNearby()
    {
        int size = MapBattleScene.feedQueues[lane].size();
        if(absorbRequested && absorbing && size > 0)
        {
            for(int i = 0; i < size; i++)
            {
                DroppedItem feed;
                // Within 2 pixels on both axes: a feed item at (10,12) is taken by a unit at
                // (12,10).
                if(MathUtil.abs((feed = (DroppedItem)MapBattleScene.feedQueues[lane].elementAt(i)).posX - posX) <= 2 && MathUtil.abs(feed.posY - posY) <= 2)
                {
                    MapBattleScene.feedQueues[lane].removeElement(feed);
                    GameMap.flyers.removeElement(feed);
                    absorbRequested = false;
                    absorbing = false;
                    state = 1;
                    MapBattleScene.updateActorFrames();
                    MapBattleScene.useTool(feed.itemId, owner);
                    // Stops at the first match, since the queue has just been changed while
                    // looping over it.
                    break;
                }
            }

        }
        super.absorbNearby();
        // At home, or in lane 0, the rate is 100; away in lane 1 with a random value of 30, it is
        // 70.
        rate = 100 - (homeLane != owner ? lane * MathUtil.random(70) : 0);
    }

    public final void updateActive()
    {
        // An empty queue ends absorbing even if absorbing was requested.
        if(MapBattleScene.feedQueues[lane].size() == 0)
        {
            absorbing = false;
            return;
        }
        if(absorbRequested && !absorbing)
        {
            absorbing = true;
            return;
        }
    }

    public byte lane;
    public int homeLane;
}
