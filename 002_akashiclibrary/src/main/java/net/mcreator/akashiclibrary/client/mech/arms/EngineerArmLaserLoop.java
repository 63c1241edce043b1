/*
 * Plays the laser sound as a looping, undelayed sound that follows a player 1.4 units above their
 * position. It stops once they die, their level differs from the client's, or EngineerArmsClient
 * reports they are no longer firing.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import net.mcreator.akashiclibrary.mech.MechSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

final class EngineerArmLaserLoop extends AbstractTickableSoundInstance{
private final Player owner;
EngineerArmLaserLoop(Player player){super(MechSounds.LASER.get(),SoundSource.PLAYERS,RandomSource.m_216327_());owner=player;f_119578_=true;f_119579_=0;f_119573_=.32F;f_119574_=1;position();}
private void position(){f_119575_=owner.m_20185_();f_119576_=owner.m_20186_()+1.4D;f_119577_=owner.m_20189_();}
/**
 * Checked every tick, so stopping needs no outside call.
 */
@Override public void m_7788_(){if(!owner.m_6084_()||owner.m_9236_()!=Minecraft.m_91087_().f_91073_||!EngineerArmsClient.firing(owner))m_119609_();else position();}}
